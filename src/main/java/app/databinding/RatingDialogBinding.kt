/*
 * Binds the rating_dialog layout to its root and three typed children, among them an AndRatingBar:
 * inflate builds the tree and passes the root to bind, which finds each child by id in field order
 * or throws naming the first missing one.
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
import per.wsj.library.AndRatingBar

/** Views of layout rating_dialog that the callers use. */
class RatingDialogBinding(
    @JvmField val root: LinearLayout,
    @JvmField val ivClose: ImageView,
    @JvmField val ratingBar: AndRatingBar,
    @JvmField val tvSubmit: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): RatingDialogBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RatingDialogBinding {
            // The parent, if any, shapes layout params only; the view is added to it afterwards,
            // and only when attachToParent is true.
            val rootView = inflater.inflate(R.layout.rating_dialog, parent, false)
            if (attachToParent) parent?.addView(rootView)
            return bind(rootView)
        }

        @JvmStatic
        fun bind(rootView: View): RatingDialogBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.iv_close
            // run is inline, so the return inside exits bind with the holder, while return@run
            // falls through to the throw.
            run {
                val ivClose = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.rating_bar
                val ratingBar = ViewBindings.findChildViewById<AndRatingBar>(rootView, id) ?: return@run
                id = R.id.tv_submit
                val tvSubmit = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                return RatingDialogBinding(rootView as LinearLayout, ivClose, ratingBar, tvSubmit)
            }
            // For example, with iv_close present and rating_bar missing, id is still rating_bar
            // here, and tv_submit is never looked up.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
