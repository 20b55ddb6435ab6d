// Stand-in for com.google.firebase.storage.StorageMetadata (Firebase Cloud Storage, not served by the registry).
package com.google.firebase.storage

/** What is known of a stored object. */
class StorageMetadata internal constructor(val path: String, val sizeBytes: Long)
