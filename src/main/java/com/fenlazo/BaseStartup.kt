package com.fenlazo

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils
import com.rousetime.android_startup.AndroidStartup

/**
 * First startup: gives the utility library (logging, toasts, app info) the application.
 */
class BaseStartup : AndroidStartup<Unit>() {
    override fun create(context: Context) {
        Utils.init(context.applicationContext as Application)
    }

    override fun callCreateOnMainThread(): Boolean = true

    override fun waitOnMainThread(): Boolean = false
}
