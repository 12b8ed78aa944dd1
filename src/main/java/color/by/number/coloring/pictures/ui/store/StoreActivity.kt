/*
 * Shows the store list and turns completed purchases into diamonds and coins. initData registers
 * with EventBus and fills the row keys header, optional novice, subscribe, diamond and tips for
 * StoreAdapter. It then takes the GooglePayHelper instance and sets this activity as its purchase
 * listener. A PurchaseEvent starts a connection for the given product through the helper, whose
 * result comes back in onPurchase, which credits the wallets per product id. onDestroy unregisters
 * and clears the listener so the helper stops calling back into a finished activity.
 */
package color.by.number.coloring.pictures.ui.store

import app.dispatch2.StoreAdapter
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import app.billing.GooglePayHelper
import analytics.AnalyticsLogger
import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.view.DiamondTitleView
import com.android.billingclient.api.Purchase
import wallet.DiamondWallet
import databinding.ActivityStoreBinding
import event.DiamondUpdateEvent
import event.PurchaseEvent
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.core.KvStore
import wallet.CoinWallet

class StoreActivity : BaseActivity(), CoroutineScope by MainScope(), GooglePayHelper.PurchaseListener {
    private lateinit var googlePayHelper: GooglePayHelper
    private val items: MutableList<String> = ArrayList()
    private val adapter: StoreAdapter = StoreAdapter()

    override fun createContentView(): View {
        val view = layoutInflater.inflate(R.layout.activity_store, null, false)
        // id always holds the last looked-up view, so the exception at the end names the first
        // view that is missing.
        var id = R.id.imageView5
        val imageView5 = ViewBindings.findChildViewById<ImageView>(view, id)
        if (imageView5 != null) {
            id = R.id.recyclerView
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id)
            if (recyclerView != null) {
                id = R.id.diamondView
                val diamondView = ViewBindings.findChildViewById<DiamondTitleView>(view, id)
                if (diamondView != null) {
                    rootView = ActivityStoreBinding(view as RelativeLayout, imageView5, recyclerView, diamondView)
                    return rootView.root
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initListeners() {
        rootView.imageView5.setOnClickListener { finish() }
        // Reads the count stored under account_diamond_consume, defaulting to 0 when nothing is
        // stored.
        rootView.diamondView.setDiamondText(KvStore.getInstance().getInt("account_diamond_consume", 0).toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (::googlePayHelper.isInitialized) {
            googlePayHelper.purchaseListener = null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PurchaseEvent) {
        // Events that arrive before initData has assigned the helper are dropped.
        if (::googlePayHelper.isInitialized) {
            val helper: GooglePayHelper = googlePayHelper
            val productId = event.productId
            val productType = event.productType
            // The activity is passed inside a WeakReference, so the helper does not hold it
            // strongly.
            helper.connect(
                WeakReference(this), productId, productType, ColorPaintApplication.isDebug
            )
        }
    }

    /**
     * Set in createContentView; initListeners and initData read it, so both need that call to have
     * run first.
     */
    private lateinit var rootView: ActivityStoreBinding
    override fun initData() {
        EventBus.getDefault().register(this)
        val sp = KvStore.getInstance()
        // Defaults to true, so the novice row shows until a novice_gifts_1 purchase stores false.
        val isActiveNoviceGiftsPackage = sp.getBoolean("novice_gifts_active", true)
        items.add("header")
        if (isActiveNoviceGiftsPackage) {
            // Because it is added right after header, this row sits at index 1, which the removal
            // in onPurchase relies on.
            items.add("novice")
        }
        items.add("subscribe")
        items.add("diamond")
        items.add("tips")

        rootView.recyclerView.layoutManager = LinearLayoutManager(this)
        rootView.recyclerView.adapter = adapter
        adapter.setNewInstance(items)
        googlePayHelper = GooglePayHelper.getInstance().apply {
            purchaseListener = this@StoreActivity
        }
    }

    override fun onPurchase(purchase: Purchase) {
        // One purchase can list several product ids; each is credited in turn, and ids not in the
        // when are only logged.
        for (sku in purchase.products) {
            when (sku) {
                "diamond200" -> {
                    DiamondWallet.addDiamonds(200)
                    EventBus.getDefault().post(DiamondUpdateEvent())
                }
                "diamond900" -> {
                    DiamondWallet.addDiamonds(720)
                    EventBus.getDefault().post(DiamondUpdateEvent())
                }
                "diamond2400" -> {
                    DiamondWallet.addDiamonds(3333)
                    EventBus.getDefault().post(DiamondUpdateEvent())
                }
                "diamond1666" -> {
                    DiamondWallet.addDiamonds(1800)
                    EventBus.getDefault().post(DiamondUpdateEvent())
                }
                "diamond3900" -> {
                    DiamondWallet.addDiamonds(6000)
                    EventBus.getDefault().post(DiamondUpdateEvent())
                }
                "tip0" -> {
                    CoinWallet.addCoins(5)
                }
                "tip1" -> {
                    CoinWallet.addCoins(12)
                }
                "tip2" -> {
                    CoinWallet.addCoins(30)
                }
                "tip3" -> {
                    CoinWallet.addCoins(50)
                }
                "tip4" -> {
                    CoinWallet.addCoins(100)
                }
                "novice_gifts_1" -> {
                    DiamondWallet.addDiamonds(1600)
                    CoinWallet.addCoins(20)
                    // Stored as false so later store screens leave the novice row out.
                    KvStore.getInstance().putBoolean("novice_gifts_active", false)
                    // UI and list changes run in a main coroutine, after the wallet credits above
                    // have already happened.
                    launch(Dispatchers.Main) {
                        EventBus.getDefault().post(DiamondUpdateEvent())
                        items.remove("novice")
                        // Index 1 is the novice row, since header is always at 0.
                        adapter.notifyItemRemoved(1)
                    }

                }
            }
            // Logged once for each product id, whether or not it matched a case.
            AnalyticsLogger.logResult("purchase_grant", true, 0L, sku)
        }
    }

}
