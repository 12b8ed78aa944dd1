/*
 * Shows the store screen: a list of section keys fed to StoreAdapter, a back button and a diamond
 * count header, and credits purchases reported through GooglePayHelper.PurchaseListener.
 * setupContent fills the list and obtains the billing helper, bindViews wires the header and back
 * button, and onResume sets this activity as the helper's purchase listener. A PurchaseEvent
 * starts a billing connection for the requested product. onPurchase then adds diamonds or coins
 * for each product id, multiplied by the purchase quantity, posts update events and logs
 * analytics. The helper is released in onDestroy.
 */
package color.by.number.coloring.pictures.ui.store

import app.dispatch2.StoreAdapter
import analytics.AnalyticsLogger
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import app.billing.GooglePayHelper
import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.view.DiamondTitleView
import com.android.billingclient.api.Purchase
import databinding.StoreBinding
import wallet.CoinWallet
import event.DiamondUpdateEvent
import event.PurchaseEvent
import event.TipUpdateEvent
import wallet.DiamondWallet
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.jessyan.autosize.internal.CancelAdapt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.core.KvStore

class NewStoreActivity : BaseActivity(), GooglePayHelper.PurchaseListener,
    CancelAdapt {
    private lateinit var binding: StoreBinding
    private lateinit var googlePayHelper: GooglePayHelper
    /**
     * Section keys shown by the adapter, in display order; the optional novice key, when present,
     * is the first entry.
     */
    private val items = arrayListOf<String>()
    private val adapter = StoreAdapter()

    // Binds the layout's views; fails with the name of the first missing view id.
    override fun inflateContentView(): View {
        val view = layoutInflater.inflate(R.layout.store, null, false)
        // Set to the id about to be looked up before each lookup, so the exception below names the
        // first view that was not found.
        var missingId = R.id.iv_back
        val backButton = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_back)
        if (backButton != null) {
            missingId = R.id.rv_store
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_store)
            if (recyclerView != null) {
                missingId = R.id.diamond
                val diamondTitleView =
                    ViewBindings.findChildViewById<DiamondTitleView>(view, R.id.diamond)
                if (diamondTitleView != null) {
                    // The root is cast directly, so a root of another type throws
                    // ClassCastException instead of the missing-view error.
                    val root = view as ConstraintLayout
                    binding = StoreBinding(root, backButton, recyclerView, diamondTitleView)
                    return root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun setupContent() {
        val kv = KvStore.getInstance()
        // The novice section appears while this flag is true, which is its default when the key is
        // unset; buying the novice gift stores false.
        if (kv.getBoolean("novice_gifts_active", true)) {
            items.add("novice")
        }
        items.add("subscribe")
        items.add("diamond")
        items.add("tips")
        binding.recyclerView.adapter = adapter
        adapter.setNewInstance(items)
        // Must be assigned before onResume, which uses this field without an initialization check.
        googlePayHelper = GooglePayHelper.getInstance()
    }

    override fun bindViews() {
        binding.backButton.setOnClickListener {
            finish()
        }
        val kv = KvStore.getInstance()
        // The header shows the stored account_diamond_consume value, or 0 when it is unset.
        binding.diamondTitleView.setDiamondText(kv.getInt("account_diamond_consume", 0).toString())
        binding.diamondTitleView.setClick(false)
    }

    companion object Launcher {
        /**
         * Refers to the companion object itself and is exposed as a static field for Java callers.
         */
        @JvmField
        val launcher = this

        fun start(context: Context) {
            context.startActivity(Intent(context, NewStoreActivity::class.java))
        }

        /**
         * Same as start, under another name.
         */
        fun launch(context: Context) = start(context)
    }

    override fun onPurchase(purchase: Purchase) {
        // Each credit below is multiplied by this quantity; for example, tip2 bought with quantity
        // 3 adds 30 × 3 = 90 coins.
        val quantity = purchase.quantity
        purchase.products.forEach {
            // Product ids not matched here credit nothing, but logItem after the when still logs
            // them.
            when (it) {
                "diamond200" -> {
                    DiamondWallet.addDiamonds(200 * quantity)
                    EventBus.getDefault().post(DiamondUpdateEvent())
                    AnalyticsLogger.logPurchase(true, 0.99, "diamond200", true)
                }

                "diamond900" -> {
                    DiamondWallet.addDiamonds(720 * quantity)
                    EventBus.getDefault().post(DiamondUpdateEvent())
                    AnalyticsLogger.logPurchase(true, 2.99, "diamond900", true)
                }

                "diamond1666" -> {
                    DiamondWallet.addDiamonds(1800 * quantity)
                    EventBus.getDefault().post(DiamondUpdateEvent())
                    AnalyticsLogger.logPurchase(true, 5.99, "diamond1666", true)
                }

                "diamond2400" -> {
                    DiamondWallet.addDiamonds(3333 * quantity)
                    EventBus.getDefault().post(DiamondUpdateEvent())
                    AnalyticsLogger.logPurchase(true, 9.99, "diamond2400", true)
                }

                "diamond3900" -> {
                    DiamondWallet.addDiamonds(6000 * quantity)
                    EventBus.getDefault().post(DiamondUpdateEvent())
                    AnalyticsLogger.logPurchase(true, 14.99, "diamond3900", true)
                }

                "tip0" -> {
                    CoinWallet.addCoins(5 * quantity)
                    EventBus.getDefault().post(TipUpdateEvent())
                    AnalyticsLogger.logPurchase(true, 0.99, "tip0", true)
                }

                "tip1" -> {
                    CoinWallet.addCoins(12 * quantity)
                    EventBus.getDefault().post(TipUpdateEvent())
                    AnalyticsLogger.logPurchase(true, 1.99, "tip1", true)
                }

                "tip2" -> {
                    CoinWallet.addCoins(30 * quantity)
                    EventBus.getDefault().post(TipUpdateEvent())
                    AnalyticsLogger.logPurchase(true, 3.99, "tip2", true)
                }

                "tip3" -> {
                    CoinWallet.addCoins(50 * quantity)
                    EventBus.getDefault().post(TipUpdateEvent())
                    AnalyticsLogger.logPurchase(true, 5.99, "tip3", true)
                }

                "tip4" -> {
                    CoinWallet.addCoins(100 * quantity)
                    EventBus.getDefault().post(TipUpdateEvent())
                    AnalyticsLogger.logPurchase(true, 9.99, "tip4", true)
                }

                "novice_gifts_1" -> {
                    // Grants 20 × 80 = 1600 diamonds and 20 coins per unit. It then clears the
                    // flag so setupContent no longer adds the novice section on later visits.
                    DiamondWallet.addDiamonds(20 * 80 * quantity)
                    CoinWallet.addCoins(20 * quantity)
                    KvStore.getInstance().putBoolean("novice_gifts_active", false)
                    // Runs on the main dispatcher because removing the item changes the
                    // RecyclerView. removeAt(0) drops the novice row, which setupContent placed
                    // first in the list.
                    lifecycleScope.launch(Dispatchers.Main) {
                        EventBus.getDefault().post(DiamondUpdateEvent())
                        EventBus.getDefault().post(TipUpdateEvent())
                        adapter.removeAt(0)
                    }
                    AnalyticsLogger.logPurchase(true, 2.99, "novice_gifts_1", true)
                }
            }
            // Logged once per product id, whether or not it matched a branch above.
            AnalyticsLogger.logItem(true, it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guards against destruction before setupContent has assigned the helper.
        if (::googlePayHelper.isInitialized) {
            googlePayHelper.release()
        }
    }

    /**
     * Delivered on the main thread. Events that arrive before setupContent has assigned the helper
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PurchaseEvent) {
        if (::googlePayHelper.isInitialized) {
            // The helper receives the activity only through a WeakReference, together with the
            // product id, the product type and the debug flag.
            googlePayHelper.connect(
                WeakReference(this),
                event.productId,
                event.productType,
                ColorPaintApplication.isDebug
            )
            AnalyticsLogger.logSubscribe(true, event.productId, false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Set again on every resume, so purchase results are delivered to this instance.
        googlePayHelper.purchaseListener = this
    }

    override fun isCancelAdaptEnabled(): Boolean {
        return true
    }
}
