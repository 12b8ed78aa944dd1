package callback

import android.app.Activity
import io.reactivex.rxjava3.functions.Consumer

/** The back arrow of a page's title bar: closes the page. */
class ClickConsumer(private val activity: Activity) : Consumer<Unit> {
    override fun accept(unit: Unit) {
        activity.finish()
    }
}
