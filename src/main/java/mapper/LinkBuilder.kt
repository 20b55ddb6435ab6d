/*
 * Every link starts with the configured base URL.
 */
package mapper

import app.config.EnvironmentConfig

/**
 * Builds the web links the app opens itself: a meeting's link (`<base>/<code>`) or, without a code, the join page
 * (`<base>/join`).
 */
class LinkBuilder {
    /**
     * The code is inserted as given, without encoding; for example, "123-456-789" gives
     * <base>/123-456-789.
     */
    fun buildLink(code: String?): String =
        if (code.isNullOrBlank()) "${EnvironmentConfig.baseUrl}/join" else "${EnvironmentConfig.baseUrl}/$code"
}
