package helper

import android.content.Context
import android.widget.Toast
import app.toast.makeSafeToast
import app.toast.makeToast

/** Short messages to the user. */
class ToastHelper private constructor() {

    fun show(context: Context, text: CharSequence) {
        makeSafeToast(context, text, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private val instance = ToastHelper()

        @JvmStatic
        fun getInstance(): ToastHelper = instance

        /** A toast of a string resource (the rating and feedback dialogs' checks). */
        @JvmStatic
        fun makeText(context: Context, resId: Int, duration: Int): Toast = makeToast(context, resId, duration)

        @JvmStatic
        fun makeText(context: Context, text: CharSequence, duration: Int): Toast = makeSafeToast(context, text, duration)
    }
}
