/*
 * Makes every stats event a Request whose payload is rebuilt from toJson() on each read rather
 * than stored.
 */
package belmevan

import app.janus.message.Request

/**
 * The base of the events sent on the stats (BelmeVan) socket; each event encodes itself with
 * [toJson], and that text is what goes on the wire.
 */
abstract class BelmeVanBase : Request() {
    abstract fun toJson(): String

    override val payload: String?
        get() = toJson()
}
