package event

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import color.by.number.coloring.pictures.bean.ImageBean

/**
 * A picture should be opened: painted at once when startPaint is set, otherwise after its lock and ad checks, which
 * show their dialogs over the given activity.
 */
class OpenImageEvent(
    val imageBean: ImageBean?,
    val index: Int,
    val startPaint: Boolean,
    val activity: FragmentActivity?
) {
    constructor(imageBean: ImageBean?, startPaint: Boolean, activity: Activity?) :
        this(imageBean, -1, startPaint, activity as? FragmentActivity)

    constructor(imageBean: ImageBean?, startPaint: Boolean) : this(imageBean, -1, startPaint, null)

    constructor(imageBean: ImageBean?, index: Int, startPaint: Boolean) : this(imageBean, index, startPaint, null)
}
