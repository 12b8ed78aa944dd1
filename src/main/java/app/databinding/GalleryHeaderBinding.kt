/*
 * Binds the gallery_header layout to typed fields: inflate builds the tree and passes its root to
 * bind, which finds the three children by id in field order, or throws naming the first missing
 * id.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.view.CollectionImageView

/** Views of layout gallery_header that the callers use. */
class GalleryHeaderBinding(
    @JvmField val root: LinearLayout,
    @JvmField val civCount: CollectionImageView,
    @JvmField val desc: TextView,
    @JvmField val name: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): GalleryHeaderBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GalleryHeaderBinding {
            // Inflated unattached so the layout's root comes back; parent only lends layout
            // params, and addView attaches afterwards, skipped for a null parent.
            val rootView = inflater.inflate(R.layout.gallery_header, parent, false)
            if (attachToParent) parent?.addView(rootView)
            return bind(rootView)
        }

        @JvmStatic
        fun bind(rootView: View): GalleryHeaderBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.civ_count
            // A null lookup leaves run through return@run to the throw; the plain return inside
            // leaves bind itself, since run is inline.
            run {
                val civCount = ViewBindings.findChildViewById<CollectionImageView>(rootView, id) ?: return@run
                id = R.id.desc
                val desc = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.name
                val name = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                return GalleryHeaderBinding(rootView as LinearLayout, civCount, desc, name)
            }
            // Reached only after a failed lookup, with id naming it: if desc is missing, civ_count
            // was found and the message names desc.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
