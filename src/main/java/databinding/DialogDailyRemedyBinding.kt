/*
 * Inflates or binds layout dialog_daily_remedy and exposes a close image, the remedy container, a
 * RecyclerView of dates and a month label. Both inflate overloads lead into bind, which builds the
 * holder only after all four lookups succeed.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R

/** Views of layout dialog_daily_remedy that the callers use. */
class DialogDailyRemedyBinding(
    @JvmField val root: LinearLayout,
    @JvmField val ivClose: ImageView,
    @JvmField val llRemedy: LinearLayout,
    @JvmField val rvDates: RecyclerView,
    @JvmField val tvMonth: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogDailyRemedyBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogDailyRemedyBinding {
            // Inflated without attaching, so the root is the layout's own. addView on the next
            // line runs only when the flag is true and parent is not null.
            val rootView = inflater.inflate(R.layout.dialog_daily_remedy, parent, false)
            if (attachToParent) parent?.addView(rootView)
            return bind(rootView)
        }

        @JvmStatic
        fun bind(rootView: View): DialogDailyRemedyBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.iv_close
            // Example: iv_close and ll_remedy are found but rv_dates is missing, so return@run
            // skips tv_month and the throw names rv_dates.
            run {
                val ivClose = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.ll_remedy
                val llRemedy = ViewBindings.findChildViewById<LinearLayout>(rootView, id) ?: return@run
                id = R.id.rv_dates
                val rvDates = ViewBindings.findChildViewById<RecyclerView>(rootView, id) ?: return@run
                id = R.id.tv_month
                val tvMonth = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                // The cast throws ClassCastException if the layout's root element is not a
                // LinearLayout.
                return DialogDailyRemedyBinding(rootView as LinearLayout, ivClose, llRemedy, rvDates, tvMonth)
            }
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
