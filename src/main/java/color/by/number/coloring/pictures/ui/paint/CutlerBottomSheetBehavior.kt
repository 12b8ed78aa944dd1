package color.by.number.coloring.pictures.ui.paint

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The bottom sheet of the finished picture's page (its actions and the recommended pictures); its peek height and
 * half-expanded ratio are set from the page's measured views (setupBottomSheetHeights).
 */
class CutlerBottomSheetBehavior(context: Context, attrs: AttributeSet?) : BottomSheetBehavior<View>(context, attrs)
