/*
 * A text view that shows the integer stored under account_diamond_consume in the current account's
 * preferences. It rewrites that text on the main thread when a DiamondUpdateEvent reaches it. It
 * hands itself to the default EventBus when attached to a window and again when detached.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.view

import android.content.Context
import android.util.AttributeSet
import account.AccountManager
import event.DiamondUpdateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DiamondTextView(context: Context, attr: AttributeSet?) :
    androidx.appcompat.widget.AppCompatTextView(context, attr) {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().j(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().l(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshGoldEvent(event: DiamondUpdateEvent) {
        // The event's own contents are not read. A missing key yields 0, which is shown as "0".
        text = AccountManager.current().prefs().getInt("account_diamond_consume", 0).toString()
    }
}
