// Stand-in for Firebase Storage's Kotlin extensions (com.google.firebase.storage.ktx), as
// app/storage2/AppDataStorage.kt and app/dialog/ZipDataCoroutine.kt use them.
package com.google.firebase.storage.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageMetadata

val Firebase.storage: FirebaseStorage
    get() = FirebaseStorage.getInstance()

fun storageMetadata(init: StorageMetadata.Builder.() -> Unit): StorageMetadata {
    val builder = StorageMetadata.Builder()
    builder.init()
    return builder.build()
}
