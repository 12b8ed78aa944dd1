package multitype

import color.by.number.coloring.pictures.bean.ExploreBean
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider

/**
 * The explore feed's adapter base: one item provider (pod) per row style, the rows as [beans], and
 * the retry action of the page.
 */
abstract class BaseMultiAdapter : BaseProviderMultiAdapter<Any>() {
    var onRetryListener: (() -> Unit)? = null

    @Suppress("UNCHECKED_CAST")
    val beans: List<ExploreBean>
        get() = data as List<ExploreBean>

    /** Registers a pod that binds explore rows only. */
    @Suppress("UNCHECKED_CAST")
    @JvmName("addExploreItemProvider")
    fun addItemProvider(provider: BaseItemProvider<ExploreBean>) {
        addItemProvider(provider as BaseItemProvider<Any>)
    }

    /**
     * Shows the rows in place of the loading header; [refresh] replaces the rows, otherwise they are
     * appended.
     */
    fun addDatas(list: List<ExploreBean>?, refresh: Boolean) {
        removeAllHeaderView()
        if (refresh) {
            setList(list)
        } else if (list != null) {
            addData(list)
        }
    }
}
