/*
 * Builds Toasts from a string resource or from text. Only on API level 25 (N_MR1) is the context
 * wrapped in SafeToastContext; on every other level the context passes through unchanged. The
 * JvmName variants take the context as their first argument for Java callers.
 */
@file:JvmName("ToastKt")

package app.toast

import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.annotation.StringRes

fun Context.makeToast(@StringRes stringResId: Int, duration: Int): Toast {
    return makeSafeToast(resources.getText(stringResId), duration)
}

fun Context.makeSafeToast(text: CharSequence, duration: Int): Toast {
    val safeContext = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) SafeToastContext(this) else this
    return Toast.makeText(safeContext, text, duration)
}

/**
 * The rename is needed because on the JVM this function and the extension above would both compile
 * to static methods with the same (Context, int, int) signature.
 */
@JvmName("makeToastWith")
fun makeToast(context: Context, @StringRes stringResId: Int, duration: Int): Toast {
    return context.makeToast(stringResId, duration)
}

@JvmName("makeSafeToastWith")
fun makeSafeToast(context: Context, text: CharSequence, duration: Int): Toast {
    return context.makeSafeToast(text, duration)
}
