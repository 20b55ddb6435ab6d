package db

import com.google.gson.annotations.SerializedName

/**
 * Every address may be null and defaults to null, so an empty instance can be built. Each
 * annotation sits on the backing field, not the property.
 */
data class AttendConnectionInfo(
    @field:b_2("webServerAddress")
    var webServerAddress: String? = null,
    @field:b_2("mediaServerAddress")
    var mediaServerAddress: String? = null,
    @field:b_2("screenSharingServerAddress")
    var screenSharingServerAddress: String? = null,
    @field:b_2("webRTCGatewayServer")
    var webRTCGatewayServer: String? = null
)
