package app.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import base.BaseDialogFragment
import color.by.number.coloring.pictures.R
import com.bumptech.glide.Glide

/**
 * The collection puzzle's tip: the theme's picture (themeUrl) over the tip text; the close button
 * dismisses it. The library shows it the first time a puzzle theme is opened.
 */
class CollectionPuzzleTipsDialog : BaseDialogFragment() {
    var themeUrl: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_collection_puzzle_tips, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val theme = view.findViewById<ImageView>(R.id.iv_theme)
        if (!themeUrl.isNullOrEmpty()) {
            Glide.with(this).load(themeUrl).into(theme)
        }
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
    }

    companion object {
        @JvmStatic
        fun newInstance(themeUrl: String?): CollectionPuzzleTipsDialog =
            CollectionPuzzleTipsDialog().also { it.themeUrl = themeUrl }
    }
}
