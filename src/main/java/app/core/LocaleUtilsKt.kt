/*
 * Returns the device-wide locale from system resources rather than the app's; from Android N it is
 * the first entry of the list.
 */
package app.core

import android.content.res.Resources
import android.os.Build
import java.util.Locale

fun getSystemLocale(): Locale {
    val configuration = Resources.getSystem().configuration
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        configuration.locales.get(0)
    } else {
        configuration.locale
    }
}
