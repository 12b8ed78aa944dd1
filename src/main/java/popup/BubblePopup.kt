/*
 * Shows an inflated layout as a speech bubble next to an anchor view as soon as a BubblePopup is
 * constructed. show inflates the layout and constructs the popup. The constructor measures the
 * content and compares its height with the space below the anchor. It then points the bubble's
 * arrow and shows an inner PopupWindow that holds the content.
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
import androidx.annotation.LayoutRes
import color.by.number.coloring.pictures.R
import com.xujiaji.happybubble.BubbleLayout
import app.core.getScreenHeight
import appcontext.AppContextHolder
class BubblePopup(private var context: Context, private var anchor: View, private var contentView: View, private var offset: Int) : PopupWindow() {

    init {
        // 获取控件位置
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)

        // 气泡
        contentView.run {
            val popupWindow = PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)

            // 设置背景
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Not focusable, so the screen behind keeps input; with a background set, a touch
            // outside dismisses the window.
            popupWindow.isFocusable = false
            popupWindow.isOutsideTouchable = true



            val targetView = anchor
            val contentView = this
            val button = contentView.findViewById<BubbleLayout>(R.id.bubble_layout)
            val targetViewOutLocation = IntArray(2)
            targetView.getLocationOnScreen(targetViewOutLocation)
            val targetViewHeight = targetView.height
            val targetViewWidth = targetView.width
            val toViewOffset = IntArray(2)
            val screenH = getScreenHeight(AppContextHolder.getContext())

            // Measuring with UNSPECIFIED gives the content's natural size before it is shown,
            // which the space check below needs.
            contentView.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )
            // 下方空间不足时显示在目标view上方
            val isTopShowing = screenH - targetViewOutLocation[1] - targetViewHeight - offset < contentView.measuredHeight
            // Screen 2000 px, anchor top 1700 and height 100, offset 0 leaves 200 px below.
            // Content 300 px tall goes above, with the arrow looking down.
            button.setLook(if(isTopShowing) BubbleLayout.Look.BOTTOM else BubbleLayout.Look.TOP)
            toViewOffset[0] = 0
            // From the anchor's bottom edge, -100 - 300 = -400 puts the content's bottom at the
            // anchor's top; offset only affects the check, not the position.
            toViewOffset[1] = if(isTopShowing) -targetViewHeight - contentView.measuredHeight else 0
            popupWindow.showAsDropDown(
                anchor,
                toViewOffset[0], toViewOffset[1], Gravity.BOTTOM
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

    companion object BubblePopupCreator {
        @JvmField
        val CREATOR = this

        @JvmStatic
        fun show(context: Context, targetView: View, @LayoutRes contentRes:Int = R.layout.bubble_popup, offset:Int = 0) {
            val inflater = LayoutInflater.from(context)
            val contentView = inflater?.inflate(contentRes, null)
            BubblePopup(context, targetView, contentView!!, offset)
        }
    }
}
