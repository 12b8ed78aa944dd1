/*
 * Shows a centred popup with a rounded thumbnail of a picture and a message in which the given
 * progress text is coloured red. Everything is built in the init block, so the dialog is ready to
 * show once constructed. The close icon and the cancel text each dismiss the dialog first and then
 * report to the optional listener.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.widget.TextView
import appcontext.AppContextHolder
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import imaging.ImageUtils
import app.core.getScreenWidth

/**
 * Width is 75% of the screen width, truncated by toInt(); for example,
 * 1080 gives 810. The dialog is centred and can be dismissed by back or by an outside touch.
 */
class AlmostFinishDialog(context: Context, paintProgressFormat: String, bean: ImageBean, val listener: OnAlmostFinishListener?):
    Dialog(context, R.style.FullScreenDialog2), OnClickListener {

    /**
     * The window attributes are read and written back only after setContentView, and both click
     * targets are wired here, so no setup is left for the caller.
     */
    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_almost_finish, null)
        setContentView(contentView)
        val w = window!!
        val lp = w.attributes
        lp.width = (getScreenWidth(context) * 0.75).toInt()
        lp.gravity = Gravity.CENTER
        w.attributes = lp
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        contentView.findViewById<View>(R.id.iv_close).setOnClickListener(this)
        contentView.findViewById<View>(R.id.tv_cancel).setOnClickListener(this)

        val iv = contentView.findViewById<ShapeableImageView>(R.id.iv_thumb)
        // A non-null byte array from getThumbBytes is loaded directly; null falls back to the
        // picture's URL fields below.
        val bytes = ImageUtils.getThumbBytes(bean, true)
        val builder = ShapeAppearanceModel.builder()
        builder.apply {
            setAllCorners(RoundedCornerTreatment())
            // The corner radius comes from the dp_10 dimension, read through the application
            // context and passed as a float pixel size.
            setAllCornerSizes(AppContextHolder.getContext().resources.getDimensionPixelSize(R.dimen.dp_10).toFloat())
        }
        iv.shapeAppearanceModel = builder.build()
        if (bytes != null) {
            Glide.with(this.context).load(bytes).centerCrop().into(iv)
        } else {
            // finishedThumbnail is used unless it is empty or whitespace only, in which case
            // thumbnail is loaded instead.
            Glide.with(this.context).load(bean.finishedThumbnail.ifBlank { bean.thumbnail }).centerCrop().into(iv)
        }

        val progressView = contentView.findViewById<TextView>(R.id.tv_desc)
        // The progress text is substituted into the localised template, so it must appear verbatim
        // in fullText for the colouring below to find it.
        val fullText = String.format(this.context.resources.getString(R.string.coloring_almost_finish_unknown), paintProgressFormat)

        // 查找目标字符串的索引
        val startIndex = fullText.indexOf(paintProgressFormat)
        // The span covers exactly the inserted text; for example "85%" found at index 10 colours
        // 10 to 13, and EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured.
        // 0xFFFF0000 is opaque red, and toInt() is needed because the literal is a Long.
        val spannableStringBuilder = SpannableStringBuilder(fullText).apply {
            setSpan(ForegroundColorSpan(0xFFFF0000.toInt()), startIndex, startIndex + paintProgressFormat.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // 处理文本设置字符串
        progressView.setText(spannableStringBuilder)
    }

    /**
     * Any other view id does nothing; closing by back press or by an outside touch calls neither
     * callback.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_close -> {
                dismiss()
                listener?.onConfirm()
            }

            R.id.tv_cancel -> {
                dismiss()
                listener?.onCancel()
            }
        }
    }

    interface OnAlmostFinishListener {
        fun onConfirm()
        fun onCancel()
    }
}
