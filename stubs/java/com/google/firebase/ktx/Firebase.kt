// Stand-in for Firebase's Kotlin entry object (com.google.firebase.ktx.Firebase), the receiver of the
// ktx extensions the app uses (Firebase.storage in app/storage2/AppDataStorage.kt).
package com.google.firebase.ktx

object Firebase
