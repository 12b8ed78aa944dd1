/*
 * Sizes a bottom sheet from the screen height minus the status bar, setting its peek height and
 * half-expanded ratio. It also gives the continue button a narrow and a wide width through the
 * shared Ref holders, and sets the action row's height. It reads measured view sizes, so it needs
 * views that are already laid out.
 */
package app.paint.callbacks

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import color.by.number.coloring.pictures.ui.paint.CutlerBottomSheetBehavior
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity2
import com.fenlazo.view.ExcludeFontPaddingTextView
import kotlin.jvm.internal.Ref

fun setupBottomSheetHeights(
    activity: ProgressFinishedActivity2,
    behavior: CutlerBottomSheetBehavior,
    contentView: View,
    windowHeight: Int,
    continueHeight: Int,
    continueBtn: ExcludeFontPaddingTextView,
    continueMinWidth: Ref.IntRef,
    action1Layout: RelativeLayout,
    menuLayout1: LinearLayout,
    continueMaxWidth: Ref.IntRef,
    action2Layout: LinearLayout
) {
    val deviceHeight = app.core.getScreenHeight(activity)
    val resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
    val statusBarHeight = activity.resources.getDimensionPixelSize(resourceId)
    
    // 计算可用高度
    val maxHeight = deviceHeight - statusBarHeight
    
    // 设置peek height
    behavior.setPeekHeight(maxHeight - contentView.height)
    
    // 设置半展开比例
    behavior.halfExpandedRatio = 1 - (contentView.height - (windowHeight - continueHeight)) * 1.0f / maxHeight
    
    // 设置按钮宽度
    val layoutParams = continueBtn.layoutParams as RelativeLayout.LayoutParams
    // The narrow width leaves room for menuLayout1 beside the button, and the button starts at
    // this width.
    continueMinWidth.element = action1Layout.width - menuLayout1.width
    continueMaxWidth.element = action1Layout.width
    layoutParams.width = continueMinWidth.element
    continueBtn.layoutParams = layoutParams
    
    // 设置布局高度
    val lPms = action2Layout.layoutParams as RelativeLayout.LayoutParams
    lPms.height = continueHeight
    action2Layout.layoutParams = lPms
}
