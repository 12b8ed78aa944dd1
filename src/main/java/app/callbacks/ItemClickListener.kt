/*
 * Handles taps for two callers, chosen by clickType. Type 0 treats owner as a
 * DetailCollectionAdapter and viewHolder as a BaseViewHolder, and opens the item through the row's
 * PaintView when the adapter has an activity. Any other type treats them as a LibraryFragment and
 * an IncludeTabBinding. With a connection it starts PaintActivity for the item; without one it
 * shows a snackbar and stops. After a successful start, and when the fragment has no context, it
 * hides and removes the last-paint layout.
 */
package app.callbacks

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import app.ui.common.ColorResolver
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.ui.paint.PaintActivity
import color.by.number.coloring.pictures.view.PaintView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.snackbar.Snackbar
import databinding.IncludeTabBinding
import library.LibraryFragment

/**
 * owner and viewHolder are untyped, and their real types must match clickType or the casts throw.
 */
class ItemClickListener(
    private val owner: Any,
    private val viewHolder: Any,
    private val itemData: ImageBean,
    private val clickType: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (this.clickType == 0) {
            val del = this.owner as DetailCollectionAdapter
            val bin = this.viewHolder as BaseViewHolder
            val activity = del.activity
            // With no activity the click does nothing.
            if (activity != null) {
                (bin.getView<View>(R.id.imageView) as PaintView).openImage(
                    activity,
                    this.itemData
                )
                return
            }
            return
        }
        val fra = this.owner as LibraryFragment
        val bindBinding = this.viewHolder as IncludeTabBinding
        val context = fra.getContext()
        if (context != null) {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            // Without a usable connection only a notice is shown
            if (!(activeNetworkInfo != null && activeNetworkInfo.isAvailable && activeNetworkInfo.isConnected)) {
                val root = fra.rootView.root
                val makeText = Snackbar.make(
                    root,
                    root.context.resources.getText(R.string.oper_network_no_connected_valid),
                    Snackbar.LENGTH_LONG
                )
                makeText.show()
                makeText.setBackgroundTint(
                    ColorResolver.getColor(
                        fra.getContext()!!,
                        R.color.colorAccent
                    )
                ).show()
                // Returning here leaves the last-paint layout in place.
                return
            }
            PaintActivity.start(context, this.itemData, false)
        }
        // Also reached when the fragment has no context, so the layout is removed even though no
        // image was opened.
        bindBinding.lastPaintLayout.setVisibility(View.GONE)
        fra.rootView.layoutLibrary.removeView(bindBinding.lastPaintLayout)
    }


}
