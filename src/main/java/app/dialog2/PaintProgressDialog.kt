/*
 * Builds a centred dialog, three quarters of the screen wide, that shows a share message with the
 * given progress text coloured red, plus a close icon and a watch-ad row. Everything is set up in
 * init, so the binding and all views exist once the constructor returns. Both taps are throttled
 * to one per second and handed to consumers built with the dialog and 17.
 */
package app.dialog2

import app.core.getScreenWidth
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R
import databinding.DialogPaintProgressBinding
import java.util.concurrent.TimeUnit
import com.jakewharton.rxbinding4.view.clicks
import app.callbacks2.MultiActionConsumer
import app.ui2.EventConsumer

/**
 * Dialog with rounded corners. ivClose taps reach the listener through onConfirm (go on leaving, as
 * AlmostFinishDialog's close does), llWatchAd taps through onCancel (stay, and watch the magic ad).
 */
class PaintProgressDialog(context: Context, paintProgressFormat: String, val listener: Listener?) : Dialog(context, R.style.RoundCornerDialog) {

    interface Listener {
        fun onConfirm()
        fun onCancel()
    }

    lateinit var mBinding: DialogPaintProgressBinding

    init {
        // The layout is inflated with no parent and set as the content view; the window attributes
        // are adjusted only afterwards.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_paint_progress, null, false)
        val ivClose = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_close)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_close))
        val llWatchAd = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_watch_ad)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ll_watch_ad))
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.title_layout)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.title_layout))
        val tvText = ViewBindings.findChildViewById<TextView>(view, R.id.tv_text)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_text))
        val root = view as LinearLayout
        mBinding = DialogPaintProgressBinding(root, ivClose, llWatchAd, tvText)
        setContentView(root)
        // Dialog's window is available after construction; the attributes are copied, edited and
        // written back with setAttributes, because editing the copy alone changes nothing on
        // screen.
        val layoutParams = window!!.attributes
        // 75% of the screen width, truncated, e.g. 1080 gives 810.
        layoutParams.width = (getScreenWidth(context) * 0.75).toInt()
        layoutParams.gravity = Gravity.CENTER
        window!!.setAttributes(layoutParams)
        // Closing by outside tap or back press calls no listener method; ivClose closes and calls
        // onConfirm.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        mBinding.ivClose.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(MultiActionConsumer(this, 17))
        val originText = this.context.resources.getString(R.string.paint_progress_share_message, paintProgressFormat)
        // The search is case-sensitive and finds only the first occurrence. If the progress text
        // sits at index 9 and is 3 characters long, the span covers 9 to 12. If the text is not in
        // the message, start is -1 and setSpan throws.
        val start = originText.indexOf(paintProgressFormat, 0, false)
        mBinding.tvText.text = SpannableStringBuilder(originText).apply {
            setSpan(ForegroundColorSpan(Color.RED), start, start + paintProgressFormat.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Throttled to one tap per second; the dialog closes, then onCancel runs.
        mBinding.llWatchAd.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(EventConsumer(this, 17))
    }

    companion object {
        const val defaultValue = 0

        const val PROGRESS_INCREMENTAL = 0
    }
}
