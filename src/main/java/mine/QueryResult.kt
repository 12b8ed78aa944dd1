package mine

import android.content.Intent
import android.view.View
import color.by.number.coloring.pictures.ui.TestActivity
import color.by.number.coloring.pictures.ui.mine.SettingActivity

/** A long press on the settings' debug row opens the debug screen. */
class QueryResult(private val activity: SettingActivity) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        activity.startActivity(Intent(activity, TestActivity::class.java))
        return true
    }
}
