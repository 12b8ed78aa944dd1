/*
 * Renders the store's tip section, using the same layout as the diamond section with its own title
 * background and string. Each bind fills the nested RecyclerView with a ProductAdapter over six
 * fixed beans. The list is built once, on first access, and shared by every bind.
 */
package app.dispatch2

import androidx.recyclerview.widget.RecyclerView
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.StoreProductBean
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TipProvider : BaseItemProvider<String>() {

    override val layoutId: Int
        get() = R.layout.store_item_provider_2

    override val itemViewType: Int
        get() = ITEM_TIP

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setBackgroundResource(R.id.title, R.drawable.store_title_bg_tip)
            .setText(R.id.title, R.string.tip_pack)

        val rv = helper.getView<RecyclerView>(R.id.rv)
        // Each bind sets a fresh adapter, but all of them share the one cached list.
        rv.setAdapter(ProductAdapter(TIP_PRODUCTS.value))
        rv.setNestedScrollingEnabled(false)
        rv.setFocusable(false)
    }

    companion object {
        /**
         * NONE mode takes no lock. The list is built on the first read of value.
         */
        val TIP_PRODUCTS: Lazy<ArrayList<StoreProductBean>> = kotlin.lazy(
            LazyThreadSafetyMode.NONE,
            {
                val list = ArrayList<StoreProductBean>()
                list.add(StoreProductBean(false, "", 0, 1, 0.0f, ""))
                list.add(StoreProductBean(false, "tip0", 0, 5, 0.99f, ""))
                list.add(StoreProductBean(false, "tip1", 10, 12, 1.99f, "20%"))
                list.add(StoreProductBean(false, "tip2", 20, 30, 3.99f, "50%"))
                list.add(StoreProductBean(false, "tip3", 30, 50, 5.99f, "67%"))
                list.add(StoreProductBean(false, "tip4", 50, 100, 9.99f, "100%"))
                list
            })
    }
}
