package db

import com.google.gson.annotations.SerializedName

/**
 * hashedPassword has no default, so callers must pass it, even as null.
 */
data class JoinBeforeHostInfo(
    @field:b_2("hashedPassword") val hashedPassword: String?
)
