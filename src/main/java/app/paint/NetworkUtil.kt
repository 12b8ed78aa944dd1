package app.paint

import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager

/**
 * Network and device checks.
 */
object NetworkUtil {

    /** Whether a network is connected. */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        @Suppress("DEPRECATION")
        val info = manager.activeNetworkInfo
        @Suppress("DEPRECATION")
        return info != null && info.isAvailable && info.isConnected
    }

    /** Whether the screen is of the large size class or bigger. */
    @JvmStatic
    fun isTablet(context: Context): Boolean {
        return (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}
