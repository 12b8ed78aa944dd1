/*
 * Binds the views of activity_gallery_detail by id and fails fast when one is missing. Both
 * inflate overloads inflate the layout and hand the root to bind. bind looks up each required
 * child in a fixed order and sets id before each lookup, so the thrown NullPointerException names
 * the first missing view. The empty, loading and scroll-content parts are include layouts, and
 * each is wrapped in its own binding.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R
import databinding.IncludeEmptyBinding
import databinding.IncludeLoadingBinding
import i.ScrollContentBinding

/** Views of layout activity_gallery_detail that the callers use. */
class ActivityGalleryDetailBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val appBar: FrameLayout,
    @JvmField val emptyState: IncludeEmptyBinding,
    @JvmField val ivBack: ImageView,
    @JvmField val loadingState: IncludeLoadingBinding,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val scrollContent: ScrollContentBinding
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityGalleryDetailBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityGalleryDetailBinding {
            // The layout is inflated without attaching, so the new root is returned rather than
            // the parent. It is added by hand only when asked; with a null parent, the add is
            // skipped.
            val rootView = inflater.inflate(R.layout.activity_gallery_detail, parent, false)
            if (attachToParent) parent?.addView(rootView)
            return bind(rootView)
        }

        @JvmStatic
        fun bind(rootView: View): ActivityGalleryDetailBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.app_bar
            // A missing view leaves this block via return@run and falls through to the throw, with
            // id still naming that view.
            run {
                val appBar = ViewBindings.findChildViewById<FrameLayout>(rootView, id) ?: return@run
                id = R.id.empty_state
                val emptyStateView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val emptyState = IncludeEmptyBinding.bind(emptyStateView)
                id = R.id.iv_back
                val ivBack = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.loading_state
                val loadingStateView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val loadingState = IncludeLoadingBinding.bind(loadingStateView)
                id = R.id.recycler_view
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(rootView, id) ?: return@run
                id = R.id.scroll_content
                val scrollContentView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val scrollContent = ScrollContentBinding.bind(scrollContentView)
                // The root is cast to ConstraintLayout, so a layout with another root type throws
                // ClassCastException here.
                return ActivityGalleryDetailBinding(rootView as ConstraintLayout, appBar, emptyState, ivBack, loadingState, recyclerView, scrollContent)
            }
            // This line is reached only after a lookup returns null; for example, a layout without
            // iv_back throws with iv_back's resource name.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
