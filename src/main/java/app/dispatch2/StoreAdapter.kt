/*
 * Drives the store list, whose items are section keys. getItemType maps each key to a view type,
 * and the provider registered for that type binds the row.
 */
package app.dispatch2

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.jessyan.autosize.AutoSizeCompat

const val ITEM_NOVICE = 0
const val ITEM_SUB = 1
const val ITEM_DIAMOND = 2
const val ITEM_TIP = 3

/**
 * Store list; each item is a section key that picks the provider drawing it.
 */
class StoreAdapter : BaseProviderMultiAdapter<String>() {
    init {
        addItemProvider(NoviceProvider())
        addItemProvider(SubscribeProvider())
        addItemProvider(DiamondProvider())
        addItemProvider(TipProvider())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Cancels AutoSize density adaptation on the resources before every inflation, so rows are
        // built with the unadapted metrics.
        AutoSizeCompat.cancelAdapt(context.getResources())
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun getItemType(data: List<String>, position: Int): Int {
        when (data.get(position) as String) {
            "novice" -> {
                return ITEM_NOVICE
            }

            "subscribe" -> {
                return ITEM_SUB
            }

            "diamond" -> {
                return ITEM_DIAMOND
            }

            "tips" -> {
                return ITEM_TIP
            }
        }
        // Any key other than the four known ones, such as "vip", falls back to the novice row.
        return ITEM_NOVICE
    }
}
