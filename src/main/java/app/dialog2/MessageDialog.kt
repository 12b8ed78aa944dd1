/*
 * Builds a dialog with a message, a cancel button and a confirm button whose label comes from a
 * string resource id; confirm runs the given Runnable and then dismisses. The constructor does all
 * the work: it sizes the card to the window width minus a margin that grows on large screens,
 * fills the texts and wires the clicks.
 */
package app.dialog2

import android.app.Activity
import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.R

class MessageDialog(context: Activity, confirmTextId: Int, message: CharSequence, runnable: Runnable) : BaseDialog(context) {

    /**
     * Inflated in the property initializer, which runs before init, so the view is ready for
     * setContentView.
     */
    val mRootView: ViewGroup = LayoutInflater.from(context)
            .inflate(R.layout.dialog_message, null) as ViewGroup
    @JvmField
    val confirmButton: TextView

    init {
        setContentView(mRootView)
        val contentContainer = findViewById<View>(R.id.cardView)
        val windowWidth = this.context?.let {
            val dm = DisplayMetrics()
            val windowManager = it.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            if (windowManager.defaultDisplay != null) {
                windowManager.defaultDisplay.getMetrics(dm)
            }
            dm.widthPixels
        } ?: 0
        // Large screens (tablets) keep a wider margin on each side
        val isLargeScreen = (ColorPaintApplication.appContext!!.resources.configuration.screenLayout and 0xf) >= 3
        // Example: at density 2.0 on a 1080 px wide phone, the code subtracts 20*2*2 = 80 px,
        // giving 1000; a large screen with the same density subtracts 320 px. A null context gives
        // a window width of 0.
        val width = windowWidth - (20 * (if (isLargeScreen) 8.0f else 2.0f) * this.context.resources.displayMetrics.density).toInt()
        val lp = contentContainer.layoutParams
        lp.width = width
        contentContainer.layoutParams = lp
        val btnLayout: LinearLayout = mRootView.findViewById(R.id.btnLayout)

        val messageView: TextView = mRootView.findViewById(R.id.tipTV)
        messageView.text = message
        // LinkMovementMethod makes link spans in the message tappable, and the transparent
        // highlight color hides the tap highlight.
        messageView.movementMethod = LinkMovementMethod.getInstance()
        messageView.setHighlightColor(context.resources.getColor(android.R.color.transparent))

        val confirmTextView = mRootView.findViewById<TextView>(R.id.tv_confirm)
        confirmTextView.setText(confirmTextId)
        mRootView.findViewById<TextView>(R.id.cancelBtn).setOnClickListener { dismiss() }

        confirmButton = mRootView.findViewById(R.id.confirmBtn)
        confirmButton.setOnClickListener {
            runnable.run()
            dismiss()
        }
        // A tap on the root, outside any child that handles clicks, dismisses the dialog without
        // running the runnable.
        mRootView.setOnClickListener { dismiss() }
    }

    companion object {
        @JvmField
        val companion = this
    }
}
