package helper

import android.content.Context
import android.widget.Toast
import app.toast.makeSafeToast

/** Short messages to the user. */
class ToastHelper private constructor() {

    fun show(context: Context, text: CharSequence) {
        makeSafeToast(context, text, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private val instance = ToastHelper()

        @JvmStatic
        fun getInstance(): ToastHelper = instance
    }
}
