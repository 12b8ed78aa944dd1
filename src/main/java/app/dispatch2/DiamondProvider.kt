/*
 * Renders the store's diamond section. Each bind sets a title on the shared row layout and fills
 * its nested RecyclerView with a ProductAdapter over a fixed list of six product beans. That list
 * is created once, on first use, and reused for every later bind.
 */
package app.dispatch2

import androidx.recyclerview.widget.RecyclerView
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.StoreProductBean
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DiamondProvider : BaseItemProvider<String>() {

    override val layoutId: Int
        get() = R.layout.store_item_provider_2

    override val itemViewType: Int
        get() = ITEM_DIAMOND

    /**
     * Runs on each bind of the diamond row and creates a new ProductAdapter each time, always over
     * the same cached list.
     */
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setBackgroundResource(R.id.title, R.drawable.store_title_bg_diamond)
            .setText(R.id.title, R.string.diamond_pack)

        val rv = helper.getView<RecyclerView>(R.id.rv)
        rv.setAdapter(ProductAdapter(DIAMOND_PRODUCTS.value))
        // Nested scrolling is turned off and focus removed, so the inner list does not scroll or
        // take focus on its own inside the outer store list.
        rv.setNestedScrollingEnabled(false)
        rv.setFocusable(false)
    }

    companion object {
        /**
         * NONE mode takes no lock. The list is built on the first read of value and then returned
         * as-is.
         */
        val DIAMOND_PRODUCTS: Lazy<ArrayList<StoreProductBean>> = kotlin.lazy(
            LazyThreadSafetyMode.NONE,
            {
                val list = ArrayList<StoreProductBean>()
                list.add(StoreProductBean(true, "", 0, 10, 0.0f, ""))
                list.add(StoreProductBean(true, "diamond200", 0, 200, 0.99f, ""))
                list.add(StoreProductBean(true, "diamond900", 600, 720, 2.99f, "20%"))
                list.add(StoreProductBean(true, "diamond1666", 1200, 1800, 5.99f, "50%"))
                list.add(StoreProductBean(true, "diamond2400", 2000, 3333, 9.99f, "67%"))
                list.add(StoreProductBean(true, "diamond3900", 3000, 6000, 14.99f, "100%"))
                list
            })
    }
}
