@file:JvmName("DeviceProtectedStorage")

package storage

import android.content.Context
import appcontext.AppContextHolder

/** The app's context for device-protected storage (readable before the user unlocks the device). */
val deviceProtectedStorageCtx: Lazy<Context> = lazy {
    AppContextHolder.getContext().createDeviceProtectedStorageContext()
}
