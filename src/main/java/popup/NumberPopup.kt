/*
 * Shows a number in a small window centred above an anchor view as soon as a NumberPopup is
 * constructed. The constructor inflates number_popup and writes the number into num_view. It posts
 * a ViewPostTask on top_view and measures the content. It then shows an inner PopupWindow whose
 * height comes from the number_popup dimension.
 */
package popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import color.by.number.coloring.pictures.R
import tasks.ViewPostTask

class NumberPopup(private var context: Context, private var anchor: View, number: Int) :
    PopupWindow() {

    init {
        // 获取控件位置
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)

        val inflater = LayoutInflater.from(context)
        val contentView = inflater?.inflate(R.layout.number_popup, null)
        contentView?.apply {
            val topView = findViewById<View>(R.id.top_view)
            // post runs the task on the UI thread once top_view is attached, after the current
            // frame's work.
            topView.post(ViewPostTask(this@NumberPopup, topView, 3))
            findViewById<TextView>(R.id.num_view)
                .text = number.toString()
            val popup = PopupWindow(
                this, ViewGroup.LayoutParams.WRAP_CONTENT,
                context.resources.getDimension(R.dimen.number_popup).toInt()
            )
            popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popup.isFocusable = false
            popup.isOutsideTouchable = true

            val targetView = anchor
            val targetViewOutLocation = IntArray(2)
            targetView.getLocationOnScreen(targetViewOutLocation)
            val targetViewHeight = targetView.height
            val targetViewWidth = targetView.width
            val toViewOffset = IntArray(2)
            this.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )
            // Centres horizontally: anchor 100 px wide, content 60 px wide gives 50 - 30 = 20.
            toViewOffset[0] = targetViewWidth / 2 - this.measuredWidth / 2
            // From the anchor's bottom edge, anchor 80 px and content 40 px give -120, placing the
            // content just above the anchor.
            toViewOffset[1] = -this.measuredHeight - targetViewHeight

            popup.showAsDropDown(
                anchor,
                toViewOffset[0], toViewOffset[1], Gravity.TOP
            )
        }
    }


    /**
     * Setting an interceptor first dismisses this window.
     */
    override fun setTouchInterceptor(listener: View.OnTouchListener?) {
        dismiss()
        super.setTouchInterceptor(listener)
    }

    companion object {
        fun show(context: Context, targetView: View, number: Int) {
            NumberPopup(context, targetView, number)
        }
    }
}
