/*
 * Wraps an inflated fragment_mine view tree and gives callers typed references to its eleven child
 * views plus the root. Both inflate overloads build the tree from R.layout.fragment_mine and pass
 * it to bind. bind does every lookup once, so later access is a plain field read. It needs every
 * listed id to be present and the root to be a LinearLayout; otherwise it throws instead of
 * returning a partly filled binding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.view.DiamondTitleView
import net.lucode.hackware.magicindicator.MagicIndicator

/** Views of layout fragment_mine that the callers use. */
class FragmentMineBinding(
    @JvmField val root: LinearLayout,
    @JvmField val countView: TextView,
    @JvmField val diamondTitleView: DiamondTitleView,
    @JvmField val ivAchBg: ImageView,
    @JvmField val ivAvatar: ImageView,
    @JvmField val ivSetting: ImageView,
    @JvmField val llSync: LinearLayout,
    @JvmField val loginTip: TextView,
    @JvmField val magicIndicator: MagicIndicator,
    @JvmField val tvLogin: TextView,
    @JvmField val tvUserName: TextView,
    @JvmField val viewPager: ViewPager
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentMineBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMineBinding {
            // attachToRoot is always false here. The parent, if any, only supplies layout params,
            // and attaching is done by hand on the next line.
            val rootView = inflater.inflate(R.layout.fragment_mine, parent, false)
            // With a null parent the safe call skips addView, so passing attachToParent as true
            // with no parent leaves the view detached without error.
            if (attachToParent) parent?.addView(rootView)
            return bind(rootView)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentMineBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.count_view
            // run is inline, so return@run leaves only the lambda and falls through to the throw
            // below. The plain return at the end of the block returns from bind itself.
            run {
                val countView = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                // id is reassigned before each lookup so that on a miss it holds the id that
                // failed. For example, if iv_avatar is absent, the count_view through iv_ach_bg
                // lookups succeed, id is iv_avatar when return@run runs, and the message names
                // iv_avatar.
                id = R.id.diamond_title_view
                val diamondTitleView = ViewBindings.findChildViewById<DiamondTitleView>(rootView, id) ?: return@run
                id = R.id.iv_ach_bg
                val ivAchBg = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.iv_avatar
                val ivAvatar = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.iv_setting
                val ivSetting = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.ll_sync
                val llSync = ViewBindings.findChildViewById<LinearLayout>(rootView, id) ?: return@run
                id = R.id.login_tip
                val loginTip = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.magicIndicator
                val magicIndicator = ViewBindings.findChildViewById<MagicIndicator>(rootView, id) ?: return@run
                id = R.id.tv_login
                val tvLogin = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.tv_user_name
                val tvUserName = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.view_pager
                val viewPager = ViewBindings.findChildViewById<ViewPager>(rootView, id) ?: return@run
                // The root of the layout must be a LinearLayout, or this cast throws
                // ClassCastException even though all eleven lookups succeeded.
                return FragmentMineBinding(rootView as LinearLayout, countView, diamondTitleView, ivAchBg, ivAvatar, ivSetting, llSync, loginTip, magicIndicator, tvLogin, tvUserName, viewPager)
            }
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
