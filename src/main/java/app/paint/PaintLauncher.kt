package app.paint

import androidx.fragment.app.FragmentActivity
import color.by.number.coloring.pictures.bean.ImageBean
import event.OpenImageEvent
import org.greenrobot.eventbus.EventBus

/** Opens a picture of an explore list for painting, through the same checks as a tapped picture. */
object PaintLauncher {
    @JvmStatic
    fun start(activity: FragmentActivity, bean: ImageBean, rowId: String) {
        bean.module = "discovery"
        bean.rowId = rowId
        EventBus.getDefault().post(OpenImageEvent(bean, false, activity))
    }
}
