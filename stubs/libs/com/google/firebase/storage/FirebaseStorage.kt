// Stand-in for Firebase Cloud Storage (com.google.firebase:firebase-storage), which the registry does not serve.
// Only the members the app calls. The bucket is a local folder: files/firebase-storage of the default
// FirebaseApp's context.
package com.google.firebase.storage

import com.google.firebase.FirebaseApp
import java.io.File

/** The storage bucket of the default app. */
class FirebaseStorage private constructor(internal val root: File) {

    /** The root of the bucket. */
    val reference: StorageReference
        get() = StorageReference(this, "")

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseStorage =
            FirebaseStorage(File(FirebaseApp.getInstance().applicationContext.filesDir, "firebase-storage"))
    }
}
