/*
 * Binds the include_empty layout, which holds two images and two texts under a LinearLayout root.
 * It can be inflated on its own through inflate, or wrapped around an existing view through bind.
 * Both paths end in bind, which fails fast with a NullPointerException naming the first missing
 * child.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R

/** Views of layout include_empty that the callers use. */
class IncludeEmptyBinding(
    @JvmField val root: LinearLayout,
    @JvmField val ivBack: ImageView,
    @JvmField val ivEmpty: ImageView,
    @JvmField val tvEmptyDesc: TextView,
    @JvmField val tvTryAgain: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): IncludeEmptyBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): IncludeEmptyBinding {
            val rootView = inflater.inflate(R.layout.include_empty, parent, false)
            if (attachToParent) parent?.addView(rootView)
            return bind(rootView)
        }

        @JvmStatic
        fun bind(rootView: View): IncludeEmptyBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.iv_back
            // If tv_empty_desc is missing, iv_back and iv_empty are found and id holds
            // tv_empty_desc when return@run jumps out, so the exception names it; tv_try_again is
            // never looked up.
            run {
                val ivBack = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.iv_empty
                val ivEmpty = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.tv_empty_desc
                val tvEmptyDesc = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.tv_try_again
                val tvTryAgain = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                // Reached only with all four children non-null; a root that is not a LinearLayout
                // throws ClassCastException here.
                return IncludeEmptyBinding(rootView as LinearLayout, ivBack, ivEmpty, tvEmptyDesc, tvTryAgain)
            }
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
