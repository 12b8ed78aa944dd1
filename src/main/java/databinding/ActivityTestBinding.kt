/*
 * Inflates or binds layout activity_test: six text views, three LayoutSettingSwitchBinding rows
 * and a LayoutTopBarBinding. bind resolves each child in a fixed order. The four included views
 * are fetched as plain views and wrapped by their own bind methods, and any id that is not found
 * stops binding with a NullPointerException that names it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R

/** Views of layout activity_test that the callers use. */
class ActivityTestBinding(
    @JvmField val root: LinearLayout,
    @JvmField val tvAddDiamond: TextView,
    @JvmField val tvAddHint: TextView,
    @JvmField val tvClearDiamond: TextView,
    @JvmField val tvClearHint: TextView,
    @JvmField val tvDiamond: TextView,
    @JvmField val tvHint: TextView,
    @JvmField val vDebug: LayoutSettingSwitchBinding,
    @JvmField val vOpenTestEvn: LayoutSettingSwitchBinding,
    @JvmField val vVip: LayoutSettingSwitchBinding,
    @JvmField val viewTopBar: LayoutTopBarBinding
) {
    companion object {
        /**
         * Uses no parent and does no attaching, so the returned root is detached and the caller
         * must add it somewhere itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityTestBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityTestBinding {
            // attachToRoot is always false here, so inflate returns the layout's own root rather
            // than parent. Attaching, when asked for, happens on the next line.
            val rootView = inflater.inflate(R.layout.activity_test, parent, false)
            if (attachToParent) parent?.addView(rootView)
            return bind(rootView)
        }

        @JvmStatic
        fun bind(rootView: View): ActivityTestBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.tv_add_diamond
            run {
                val tvAddDiamond = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.tv_add_hint
                val tvAddHint = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.tv_clear_diamond
                val tvClearDiamond = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.tv_clear_hint
                val tvClearHint = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.tv_diamond
                val tvDiamond = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.tv_hint
                val tvHint = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.v_debug
                // v_debug, v_open_test_evn and v_vip are three separate includes. Each is wrapped
                // from its own include root, so each LayoutSettingSwitchBinding is bound to a
                // different subtree.
                val vDebugView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val vDebug = LayoutSettingSwitchBinding.bind(vDebugView)
                id = R.id.v_open_test_evn
                val vOpenTestEvnView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val vOpenTestEvn = LayoutSettingSwitchBinding.bind(vOpenTestEvnView)
                id = R.id.v_vip
                val vVipView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val vVip = LayoutSettingSwitchBinding.bind(vVipView)
                id = R.id.view_top_bar
                val viewTopBarView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val viewTopBar = LayoutTopBarBinding.bind(viewTopBarView)
                // Reached only after all ten lookups succeed. The root must be a LinearLayout, or
                // this cast fails with ClassCastException.
                return ActivityTestBinding(rootView as LinearLayout, tvAddDiamond, tvAddHint, tvClearDiamond, tvClearHint, tvDiamond, tvHint, vDebug, vOpenTestEvn, vVip, viewTopBar)
            }
            // id still holds the last id tried. Example: with v_vip missing, the message names
            // v_vip and view_top_bar is never searched.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
