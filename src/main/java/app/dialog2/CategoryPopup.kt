/*
 * Shows a popup with a four-column grid of categories, all built in the initializer: the given
 * list is copied, bound to a CategoryTabAdapter created with categoryId, and the inflated layout
 * becomes the popup's content. Tapping any item only dismisses the popup.
 */
package app.dialog2

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.CategoryTabAdapter
import app.decoration.SpaceItemDecoration
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.CategoryBean

class CategoryPopup(categoryList: MutableList<CategoryBean>, categoryId: Int, context: Context) :
    BasePopup(context) {

    private var categories = mutableListOf<CategoryBean>()

    init {
        // Copies the entries into a list the popup owns, so adding or removing entries in the
        // caller's list later does not change what the adapter shows.
        this.categories.clear()
        this.categories.addAll(categoryList)
        val view = LayoutInflater.from(this.context).inflate(R.layout.category_popup, null)

        val listCategory = view.findViewById<RecyclerView>(R.id.listCategory)

        listCategory.layoutManager = GridLayoutManager(this.context, 4)
        listCategory.addItemDecoration(
            SpaceItemDecoration(4, this.context.resources.getDimensionPixelSize(R.dimen.values_dp_12))
        )
        val adapter = CategoryTabAdapter(categoryId)
        listCategory.adapter = adapter

        adapter.setList(categories)
        adapter.setOnItemClickListener { _, _, _ -> dismiss() }

        setContentView(view)
    }

    companion object {
        private const val DEFAULT_VIEW_TYPE = 0
    }

}
