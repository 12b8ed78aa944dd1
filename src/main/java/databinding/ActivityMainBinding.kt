/*
 * Gives typed access to the main screen's frame and tab indicator. inflate builds activity_main,
 * and bind finds both children by id, throwing with the resource name of the first one it cannot
 * find.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R
import net.lucode.hackware.magicindicator.MagicIndicator

/** Views of layout activity_main that the callers use. */
class ActivityMainBinding(
    @JvmField val root: LinearLayout,
    @JvmField val fl: FrameLayout,
    @JvmField val magicIndicator: MagicIndicator
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMainBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityMainBinding {
            // Passing false here and adding the view afterwards keeps the parent's layout params,
            // while a null parent simply leaves the view detached because of the safe call below.
            val rootView = inflater.inflate(R.layout.activity_main, parent, false)
            if (attachToParent) parent?.addView(rootView)
            return bind(rootView)
        }

        @JvmStatic
        fun bind(rootView: View): ActivityMainBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.fl
            run {
                val fl = ViewBindings.findChildViewById<FrameLayout>(rootView, id) ?: return@run
                id = R.id.magicIndicator
                val magicIndicator = ViewBindings.findChildViewById<MagicIndicator>(rootView, id) ?: return@run
                // The cast expects the layout's root element to be a LinearLayout; any other root
                // ends in a ClassCastException rather than the NullPointerException below.
                return ActivityMainBinding(rootView as LinearLayout, fl, magicIndicator)
            }
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
