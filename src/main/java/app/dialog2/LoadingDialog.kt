package app.dialog2

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import color.by.number.coloring.pictures.R

class LoadingDialog(context: Context) : Dialog(context, R.style.DialogTheme) {
    init {
        val view = LayoutInflater.from(this.context).inflate(R.layout.loading_dialog, null, false)
        view.findViewById<View>(R.id.progress_bar).visibility = View.VISIBLE
        setContentView(view)
        // Back press and outside touches do not close this dialog; the caller must dismiss it.
        setCancelable(false)
    }

    /** The loading state of a page that shows this dialog while it works. */
    fun startLoading() = show()

    fun finishLoading() = dismiss()

    companion object {
        /** The loading dialog a share in progress shows, until the share sheet opens or it fails. */
        @JvmField
        var showing: Dialog? = null
    }
}
