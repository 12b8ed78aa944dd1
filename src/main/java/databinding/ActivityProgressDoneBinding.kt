/*
 * Turns an inflated activity_progress_done tree into a typed holder, so callers read fields
 * instead of looking ids up again. The companion bind walks the ids in a fixed order and builds
 * the nested daily-reward binding and the two action-item bindings from their included roots along
 * the way. It creates the holder only after every lookup has succeeded, and the first id it cannot
 * find ends the walk with a NullPointerException that names it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.view.ColoringFinishView
import color.by.number.coloring.pictures.view.UpFlingLinearLayout
import com.fenlazo.view.ExcludeFontPaddingTextView
import com.google.android.material.imageview.ShapeableImageView
import i.ActionItemBinding

/** Views of layout activity_progress_done that the callers use. */
class ActivityProgressDoneBinding(
    @JvmField val root: FrameLayout,
    @JvmField val btnContinue: ExcludeFontPaddingTextView,
    @JvmField val clContent: ConstraintLayout,
    @JvmField val dailyRewardDialog: LayoutDailyRewardProgressBinding,
    @JvmField val finishView: ColoringFinishView,
    @JvmField val ivBack: ImageView,
    @JvmField val ivCollectionPuzzleTheme: ImageView,
    @JvmField val ivImage: ShapeableImageView,
    @JvmField val ivRemoveWaterMask: ImageView,
    @JvmField val ivReset: ImageView,
    @JvmField val layoutDownload: ActionItemBinding,
    @JvmField val layoutShare: ActionItemBinding,
    @JvmField val llMore: LinearLayout,
    @JvmField val upFlingLayout: UpFlingLinearLayout
) {
    companion object {
        /**
         * Takes a root that the caller has already inflated. rootView must be a FrameLayout, or
         * the cast in the final constructor call throws ClassCastException even though every child
         * was found.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityProgressDoneBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.btn_continue
            // run is inline, so each ?: return@run leaves only this block and drops to the throw
            // below, while the plain return at its end leaves bind with the holder. Example:
            // btn_continue and cl_content are found but daily_reward_dialog is not, so id last
            // held R.id.daily_reward_dialog and that name is reported.
            run {
                val btnContinue = ViewBindings.findChildViewById<ExcludeFontPaddingTextView>(rootView, id) ?: return@run
                id = R.id.cl_content
                val clContent = ViewBindings.findChildViewById<ConstraintLayout>(rootView, id) ?: return@run
                id = R.id.daily_reward_dialog
                // The include's root is fetched as a plain View and passed to the nested binding's
                // bind as its own root. layout_download and layout_share are handled the same way
                // through ActionItemBinding.
                val dailyRewardDialogView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val dailyRewardDialog = LayoutDailyRewardProgressBinding.bind(dailyRewardDialogView)
                id = R.id.finish_view
                val finishView = ViewBindings.findChildViewById<ColoringFinishView>(rootView, id) ?: return@run
                id = R.id.iv_back
                val ivBack = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.iv_collection_puzzle_theme
                val ivCollectionPuzzleTheme = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.iv_image
                val ivImage = ViewBindings.findChildViewById<ShapeableImageView>(rootView, id) ?: return@run
                id = R.id.iv_remove_water_mask
                val ivRemoveWaterMask = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.iv_reset
                val ivReset = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.layout_download
                val layoutDownloadView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val layoutDownload = ActionItemBinding.bind(layoutDownloadView)
                id = R.id.layout_share
                val layoutShareView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val layoutShare = ActionItemBinding.bind(layoutShareView)
                id = R.id.ll_more
                val llMore = ViewBindings.findChildViewById<LinearLayout>(rootView, id) ?: return@run
                id = R.id.up_fling_layout
                val upFlingLayout = ViewBindings.findChildViewById<UpFlingLinearLayout>(rootView, id) ?: return@run
                // Reached only after all thirteen lookups succeed. The arguments must follow the
                // constructor's order: four neighbours are plain ImageView and two are
                // ActionItemBinding, so a swap would still compile but wire the wrong view.
                return ActivityProgressDoneBinding(rootView as FrameLayout, btnContinue, clContent, dailyRewardDialog, finishView, ivBack, ivCollectionPuzzleTheme, ivImage, ivRemoveWaterMask, ivReset, layoutDownload, layoutShare, llMore, upFlingLayout)
            }
            // getResourceName maps the integer id back to its package:id/name form, so the message
            // names the view rather than a raw number.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
