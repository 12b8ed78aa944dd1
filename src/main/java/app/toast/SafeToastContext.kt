/*
 * Wraps a Context so that Toast code gets a WindowManager whose addView logs a BadTokenException
 * instead of throwing it. This wrapper answers requests for the window service and the layout
 * inflater. The inflater is cloned against the wrapper, so the views it inflates keep this
 * context. getApplicationContext also returns a wrapped application context, so code that switches
 * to it still receives the wrapped window manager.
 */
package app.toast

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import android.graphics.Region
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

class SafeToastContext(ctx: Context) : ContextWrapper(ctx) {
    /**
     * Each lazy is built once, on first request. NONE skips synchronisation, so these values
     * assume access from a single thread.
     */
    private val windowManager = lazy(LazyThreadSafetyMode.NONE) {
        SafeWindowManager(baseContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
    }

    private val layoutInflater = lazy(LazyThreadSafetyMode.NONE) {
        (baseContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).cloneInContext(this)
    }

    override fun getSystemService(name: String) = when (name) {
        Context.WINDOW_SERVICE -> windowManager.value
        Context.LAYOUT_INFLATER_SERVICE -> layoutInflater.value
        else -> super.getSystemService(name)
    }

    override fun getApplicationContext(): Context {
        // A new wrapper is created on every call, so repeated calls return distinct objects.
        return SafeToastContext(baseContext.applicationContext)
    }

    /**
     * Every WindowManager call passes through unchanged except addView.
     */
    class SafeWindowManager(private val windowManager: WindowManager) : WindowManager {
        @SuppressLint("LogNotTimber")
        override fun addView(view: View, params: ViewGroup.LayoutParams) {
            // A BadTokenException is logged instead of being thrown to the caller
            try {
                windowManager.addView(view, params)
            } catch (exception: WindowManager.BadTokenException) {
                // When the add fails, the view is not shown and the caller continues normally.
                Log.e("SafeToast", "Couldn't add Toast to WindowManager", exception)
            }
        }

        override fun getDefaultDisplay(): Display = windowManager.defaultDisplay

        override fun removeView(view: View) = windowManager.removeView(view)

        override fun removeViewImmediate(view: View) = windowManager.removeViewImmediate(view)

        override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) = windowManager.updateViewLayout(view, params)

        override fun getCurrentImeTouchRegion(): Region = windowManager.currentImeTouchRegion

        override fun requestAppKeyboardShortcuts(receiver: WindowManager.KeyboardShortcutsReceiver, deviceId: Int) =
            windowManager.requestAppKeyboardShortcuts(receiver, deviceId)
    }
}
