package listener

import android.app.Activity
import android.view.View

/** A screen's back button: closes the screen. */
class BackClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
