/*
 * Inflates or binds layout dialog_i_know. Its one required child is the tv_i_know text view, and
 * if that view is absent bind throws a NullPointerException naming that id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R

/** Views of layout dialog_i_know that the callers use. */
class DialogIKnowBinding(
    @JvmField val root: LinearLayout,
    @JvmField val tvIKnow: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogIKnowBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogIKnowBinding {
            // Inflated detached. When attachToParent is true and parent is not null, the root is
            // added to parent afterwards.
            val rootView = inflater.inflate(R.layout.dialog_i_know, parent, false)
            if (attachToParent) parent?.addView(rootView)
            return bind(rootView)
        }

        @JvmStatic
        fun bind(rootView: View): DialogIKnowBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.tv_i_know
            run {
                val tvIKnow = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                return DialogIKnowBinding(rootView as LinearLayout, tvIKnow)
            }
            // Reached only when tv_i_know was not found, since it is the sole lookup and id is
            // never reassigned.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
