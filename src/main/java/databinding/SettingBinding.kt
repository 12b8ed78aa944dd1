/*
 * Binds the setting layout: a LinearLayout, four radio buttons, a SwitchView, a version text and
 * nine included rows. inflate builds the tree from R.layout.setting, and bind resolves it in one
 * pass. bind finds each include as a plain View and at once binds its children through
 * LayoutSettingSwitchBinding, LayoutSettingItemBinding or LayoutTopBarBinding. The result is a
 * tree of bindings in which the three switch rows, five item rows and the top bar each keep their
 * own root and children.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.view.SwitchView

/** Views of layout setting that the callers use. */
class SettingBinding(
    @JvmField val root: LinearLayout,
    @JvmField val autoSwitchColor: LayoutSettingSwitchBinding,
    @JvmField val layoutLoginout: LinearLayout,
    @JvmField val rbHint1: RadioButton,
    @JvmField val rbHint2: RadioButton,
    @JvmField val rbHint3: RadioButton,
    @JvmField val rbHint4: RadioButton,
    @JvmField val shakeSwitch: SwitchView,
    @JvmField val showFinishedImgSwitch: LayoutSettingSwitchBinding,
    @JvmField val showSwitchColor: LayoutSettingSwitchBinding,
    @JvmField val tvVersion: TextView,
    @JvmField val vDebug: LayoutSettingItemBinding,
    @JvmField val vFeedBack: LayoutSettingItemBinding,
    @JvmField val vLogout: LayoutSettingItemBinding,
    @JvmField val vPrivate: LayoutSettingItemBinding,
    @JvmField val vProtocol: LayoutSettingItemBinding,
    @JvmField val viewTopBar: LayoutTopBarBinding
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SettingBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SettingBinding {
            val rootView = inflater.inflate(R.layout.setting, parent, false)
            // Attaching is separate from inflation and is skipped when parent is null.
            if (attachToParent) parent?.addView(rootView)
            return bind(rootView)
        }

        @JvmStatic
        fun bind(rootView: View): SettingBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.auto_switch_color
            // Lookups follow this order, and each include is bound as soon as it is found. So a
            // failure inside an include, such as an item row lacking tv_text, throws from the
            // child bind before any later id here is tried.
            run {
                val autoSwitchColorView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                // LayoutSettingSwitchBinding.bind does no lookups and only casts, so this step
                // fails only if the include's root is not a LinearLayout.
                val autoSwitchColor = LayoutSettingSwitchBinding.bind(autoSwitchColorView)
                id = R.id.layout_loginout
                val layoutLoginout = ViewBindings.findChildViewById<LinearLayout>(rootView, id) ?: return@run
                id = R.id.rb_hint_1
                // The four rb_hint radio buttons are kept as separate fields; nothing here groups
                // them or reads which one is checked.
                val rbHint1 = ViewBindings.findChildViewById<RadioButton>(rootView, id) ?: return@run
                id = R.id.rb_hint_2
                val rbHint2 = ViewBindings.findChildViewById<RadioButton>(rootView, id) ?: return@run
                id = R.id.rb_hint_3
                val rbHint3 = ViewBindings.findChildViewById<RadioButton>(rootView, id) ?: return@run
                id = R.id.rb_hint_4
                val rbHint4 = ViewBindings.findChildViewById<RadioButton>(rootView, id) ?: return@run
                id = R.id.shake_switch
                // shake_switch is a SwitchView found directly, not through the switch-row include
                // used for the other three switches.
                val shakeSwitch = ViewBindings.findChildViewById<SwitchView>(rootView, id) ?: return@run
                id = R.id.show_finished_img_switch
                val showFinishedImgSwitchView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val showFinishedImgSwitch = LayoutSettingSwitchBinding.bind(showFinishedImgSwitchView)
                id = R.id.show_switch_color
                val showSwitchColorView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val showSwitchColor = LayoutSettingSwitchBinding.bind(showSwitchColorView)
                id = R.id.tv_version
                val tvVersion = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.v_debug
                val vDebugView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                // Each item row is bound from its own root. The iv_icon and tv_text found
                // therefore belong to that row, even though all five rows use the same inner ids.
                val vDebug = LayoutSettingItemBinding.bind(vDebugView)
                id = R.id.v_feed_back
                val vFeedBackView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val vFeedBack = LayoutSettingItemBinding.bind(vFeedBackView)
                id = R.id.v_logout
                val vLogoutView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val vLogout = LayoutSettingItemBinding.bind(vLogoutView)
                id = R.id.v_private
                val vPrivateView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val vPrivate = LayoutSettingItemBinding.bind(vPrivateView)
                id = R.id.v_protocol
                val vProtocolView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val vProtocol = LayoutSettingItemBinding.bind(vProtocolView)
                id = R.id.view_top_bar
                val viewTopBarView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                // LayoutTopBarBinding expects a ConstraintLayout root with iv_back and tv_title
                // inside it.
                val viewTopBar = LayoutTopBarBinding.bind(viewTopBarView)
                // The arguments are positional, so rows of the same binding type, such as the five
                // item rows, would swap without any error if reordered. The root must be a
                // LinearLayout.
                return SettingBinding(rootView as LinearLayout, autoSwitchColor, layoutLoginout, rbHint1, rbHint2, rbHint3, rbHint4, shakeSwitch, showFinishedImgSwitch, showSwitchColor, tvVersion, vDebug, vFeedBack, vLogout, vPrivate, vProtocol, viewTopBar)
            }
            // If view_top_bar is missing, all fifteen earlier lookups succeed and id holds
            // view_top_bar, so the message names it.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
