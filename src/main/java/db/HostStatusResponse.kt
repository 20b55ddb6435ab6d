package db

import com.google.gson.annotations.SerializedName

/**
 * The answer of `GET /api/meetings/{code}/host`: whether the signed-in user is the meeting's host.
 */
data class HostStatusResponse(
    @SerializedName("isHost") val isHost: Boolean = false
)
