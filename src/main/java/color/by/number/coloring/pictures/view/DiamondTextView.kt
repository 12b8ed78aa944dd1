/*
 * Shows the diamond balance stored under account_diamond_consume, or 0 when nothing is stored. The
 * view registers with the default EventBus while attached and reads the stored value on each
 * attach. It reads the value again for each DiamondUpdateEvent, which is delivered on the main
 * thread so the text can be set directly.
 */
package color.by.number.coloring.pictures.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import event.DiamondUpdateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.core.KvStore

class DiamondTextView : AppCompatTextView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        EventBus.getDefault().register(this)
        text = "${KvStore.getInstance().getInt("account_diamond_consume", 0)}"
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshGoldEvent(event: DiamondUpdateEvent) {
        text = "${KvStore.getInstance().getInt("account_diamond_consume", 0)}"
    }
}
