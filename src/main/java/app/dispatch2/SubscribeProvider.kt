/*
 * Binds the subscription row. Clicks on subscribeLayout, throttled to the first per second, are
 * forwarded to an EventRouter built with this provider and 0.
 */
package app.dispatch2

import android.view.View
import color.by.number.coloring.pictures.R
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jakewharton.rxbinding4.view.clicks
import java.util.concurrent.TimeUnit

class SubscribeProvider : BaseItemProvider<String>() {

    override val layoutId: Int
        get() = R.layout.store_item_provider_sub

    override val itemViewType: Int
        get() = ITEM_SUB

    /**
     * A new subscription is made on every bind.
     */
    override fun convert(helper: BaseViewHolder, item: String) {

        helper.getView<View>(R.id.subscribeLayout).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(EventRouter(this, 0))
    }
}
