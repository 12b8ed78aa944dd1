package com.fenlazo

import android.content.Context
import com.google.firebase.FirebaseApp
import com.rousetime.android_startup.AndroidStartup
import com.rousetime.android_startup.Startup

/**
 * Starts the SDKs once the base startup is done: Firebase, which analytics and messaging use.
 */
class BaseSdkStartup : AndroidStartup<Unit>() {
    override fun create(context: Context) {
        FirebaseApp.initializeApp(context)
    }

    override fun dependencies(): List<Class<out Startup<*>>> = listOf(BaseStartup::class.java)

    override fun callCreateOnMainThread(): Boolean = false

    override fun waitOnMainThread(): Boolean = true
}
