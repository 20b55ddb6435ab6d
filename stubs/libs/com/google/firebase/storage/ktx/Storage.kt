// Stand-in for the Kotlin extensions of Firebase Cloud Storage (com.google.firebase:firebase-storage-ktx),
// which the registry does not serve.
package com.google.firebase.storage.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage

/** The storage of the default app. */
val Firebase.storage: FirebaseStorage
    get() = FirebaseStorage.getInstance()
