/*
 * Looks up the page's child views by id once and keeps them as fields, so callers reach each view
 * without searching again. inflate builds the layout and passes it to bind. bind finds each
 * required view in a fixed order, wraps the daily challenge panel in its own binding, and throws
 * an exception naming the first id it cannot find.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.view.ColoringFinishView

/** Views of layout activity_progress_finished2 (the finished picture's page) that the callers use. */
class ActivityProgressFinished2Binding(
    @JvmField val root: FrameLayout,
    @JvmField val challengeLayout: LayoutDailyChallengeBinding,
    @JvmField val continueBtn: TextView,
    @JvmField val countText: TextView,
    @JvmField val coverImage: ImageView,
    @JvmField val finishAnimView: ColoringFinishView,
    @JvmField val groupLayout: FrameLayout,
    @JvmField val ivBack: ImageView,
    @JvmField val progressOverlay: View,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val resetBtn: ImageView,
    @JvmField val saveBtn: ImageView,
    @JvmField val shareBtn: ImageView
) {
    companion object {
        /**
         * For callers with no parent: the layout gets no layout params from a parent, and nothing
         * is attached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityProgressFinished2Binding = inflate(inflater, null, false)

        /**
         * The layout is always inflated with attach set to false, and this method adds it itself
         * when asked. With a null parent, attachToParent set to true adds nothing.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityProgressFinished2Binding {
            val rootView = inflater.inflate(R.layout.activity_progress_finished2, parent, false)
            if (attachToParent) parent?.addView(rootView)
            return bind(rootView)
        }

        /**
         * Each lookup sets id before it searches. When a search returns null, return@run leaves
         * the block with id still naming the missing view.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityProgressFinished2Binding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.challenge_layout
            run {
                val challengeLayoutView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                // If one of the nested panel's own views is missing, its bind throws its own
                // exception, and control never comes back here.
                val challengeLayout = LayoutDailyChallengeBinding.bind(challengeLayoutView)
                id = R.id.continue_btn
                val continueBtn = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.count_text
                val countText = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.cover_image
                val coverImage = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.finish_anim_view
                val finishAnimView = ViewBindings.findChildViewById<ColoringFinishView>(rootView, id) ?: return@run
                id = R.id.group_layout
                val groupLayout = ViewBindings.findChildViewById<FrameLayout>(rootView, id) ?: return@run
                id = R.id.iv_back
                val ivBack = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.progress_overlay
                val progressOverlay = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                id = R.id.recycler_view
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(rootView, id) ?: return@run
                id = R.id.reset_btn
                val resetBtn = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.save_btn
                val saveBtn = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.share_btn
                val shareBtn = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                // Reached only when all twelve lookups succeed. The cast assumes the layout's root
                // is a FrameLayout and throws ClassCastException otherwise.
                return ActivityProgressFinished2Binding(
                    rootView as FrameLayout, challengeLayout, continueBtn, countText, coverImage, finishAnimView,
                    groupLayout, ivBack, progressOverlay, recyclerView, resetBtn, saveBtn, shareBtn
                )
            }
            // Reached only after an early return@run. getResourceName turns the id into its
            // resource name, for example one ending in id/share_btn when the share button is
            // absent.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
