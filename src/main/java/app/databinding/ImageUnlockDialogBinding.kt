/*
 * Binds the image_unlock_dialog layout to its root and nine typed child views: inflate makes the
 * tree and hands the root to bind, which looks each child up by id in field order and returns the
 * holder, or throws naming the first id not found.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R

/** Views of layout image_unlock_dialog that the callers use. */
class ImageUnlockDialogBinding(
    @JvmField val root: LinearLayout,
    @JvmField val ivClose: ImageView,
    @JvmField val ivImage: ImageView,
    @JvmField val llDiamond: LinearLayout,
    @JvmField val llWatchAd: LinearLayout,
    @JvmField val ivWatchAd: ImageView,
    @JvmField val tvCountdown: TextView,
    @JvmField val tvDiamond: TextView,
    @JvmField val tvMorePlans: TextView,
    @JvmField val tvTitle: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ImageUnlockDialogBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ImageUnlockDialogBinding {
            // The inflater never attaches the view itself, so the returned view is the layout's
            // root; a parent only supplies layout params, and addView attaches the view when asked
            // and the parent is non-null.
            val rootView = inflater.inflate(R.layout.image_unlock_dialog, parent, false)
            if (attachToParent) parent?.addView(rootView)
            return bind(rootView)
        }

        @JvmStatic
        fun bind(rootView: View): ImageUnlockDialogBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.iv_close
            // Each lookup sets id first, so whichever lookup returns null leaves that view's id
            // behind when return@run jumps to the throw.
            run {
                val ivClose = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.iv_image
                val ivImage = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.ll_diamond
                val llDiamond = ViewBindings.findChildViewById<LinearLayout>(rootView, id) ?: return@run
                id = R.id.ll_watch_ad
                val llWatchAd = ViewBindings.findChildViewById<LinearLayout>(rootView, id) ?: return@run
                id = R.id.iv_watch_ad
                val ivWatchAd = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.tv_countdown
                val tvCountdown = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.tv_diamond
                val tvDiamond = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.tv_more_plans
                val tvMorePlans = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.tv_title
                val tvTitle = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                // The cast assumes the layout's root is a LinearLayout; any other root type fails
                // here with a ClassCastException rather than the missing-view error.
                return ImageUnlockDialogBinding(rootView as LinearLayout, ivClose, ivImage, llDiamond, llWatchAd, ivWatchAd, tvCountdown, tvDiamond, tvMorePlans, tvTitle)
            }
            // Only the first gap is reported: with ll_diamond and tv_title both missing, the
            // lookups stop at ll_diamond, and the message names it through getResourceName.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
