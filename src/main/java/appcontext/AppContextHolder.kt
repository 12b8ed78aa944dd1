package appcontext

import android.app.Application
import android.content.Context

/**
 * Holds the application context for code that has none at hand; StartupApplication sets it first thing.
 */
object AppContextHolder {

    private lateinit var application: Application

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    @JvmStatic
    fun getContext(): Context = application
}
