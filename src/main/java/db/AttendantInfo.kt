package db

import com.google.gson.annotations.SerializedName

/**
 * The keys "attendantID" and "attendantLoginID" differ in case from the property names. Fields
 * without defaults must be passed to the constructor. attendConnectionInfo may be absent.
 */
data class AttendantInfo(
    @field:b_2("meetingCode")
    var meetingCode: String,
    @field:b_2("attendantID")
    var attendantId: String,
    @field:b_2("attendantLoginID")
    var attendantLoginId: String? = null,
    @field:b_2("isPresenter")
    var isPresenter: Boolean = false,
    @field:b_2("attendantName")
    var attendantName: String,
    @field:b_2("attendantEmail")
    var attendantEmail: String,
    @field:b_2("attendantLocation")
    var attendantLocation: String? = null,
    @field:b_2("attendantType")
    var attendantType: String,
    @field:b_2("token")
    var token: String,
    @field:b_2("attendConnectionInfo")
    var attendConnectionInfo: AttendConnectionInfo? = null,
    @field:b_2("isTrusted")
    var isTrusted: Boolean = false,
    @field:b_2("isExternal")
    var isExternal: Boolean = false
)
