// Stand-in for com.google.firebase.storage.StorageException (Firebase Cloud Storage, not served by the
// registry). Only the members and codes the app uses, with the library's values.
package com.google.firebase.storage

/** A failed storage operation, with its error code. */
class StorageException internal constructor(val errorCode: Int, message: String?, cause: Throwable? = null) :
    Exception(message, cause) {

    companion object {
        const val ERROR_UNKNOWN = -13000
        const val ERROR_OBJECT_NOT_FOUND = -13010
        const val ERROR_INVALID_CHECKSUM = -13031
    }
}
