/*
 * Binds the views of daily_date_fragment in the same way: inflate, then bind. bind looks up six
 * required children in a fixed order and sets id before each lookup, so the first missing one is
 * the one named in the thrown NullPointerException. The root must be a ConstraintLayout.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R

/** Views of layout daily_date_fragment that the callers use. */
class DailyDateFragmentBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val actionButton: TextView,
    @JvmField val arrowIcon: ImageView,
    @JvmField val countText: TextView,
    @JvmField val groupDate: Group,
    @JvmField val groupRemedy: Group,
    @JvmField val progressBar: ProgressBar
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DailyDateFragmentBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DailyDateFragmentBinding {
            // The layout is inflated unattached and added to the parent only when attachToParent
            // is true and a parent is given.
            val rootView = inflater.inflate(R.layout.daily_date_fragment, parent, false)
            if (attachToParent) parent?.addView(rootView)
            return bind(rootView)
        }

        @JvmStatic
        fun bind(rootView: View): DailyDateFragmentBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.action_button
            // Each failed lookup exits the block with return@run and leaves id on the view that
            // was not found.
            run {
                val actionButton = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.arrow_icon
                val arrowIcon = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.count_text
                val countText = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.group_date
                // The two Group views are constraint helpers found by id like any other child, and
                // a missing one fails the bind just the same.
                val groupDate = ViewBindings.findChildViewById<Group>(rootView, id) ?: return@run
                id = R.id.group_remedy
                val groupRemedy = ViewBindings.findChildViewById<Group>(rootView, id) ?: return@run
                id = R.id.progress_bar
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(rootView, id) ?: return@run
                // The ConstraintLayout cast throws if the layout's root is of another type.
                return DailyDateFragmentBinding(rootView as ConstraintLayout, actionButton, arrowIcon, countText, groupDate, groupRemedy, progressBar)
            }
            // This line is reached only when one of the six lookups returned null.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
