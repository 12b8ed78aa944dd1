/*
 * Runs the in-app store. initView builds an ordered list of section keys for SectionAdapter,
 * registers on the default EventBus and connects a BillingManager, passing the activity to it. A
 * PurchaseEvent on the bus starts a purchase through that manager, and onPurchase maps each key of
 * a Purchase to a tip reward or a diamond credit stored under account_diamond_consume in
 * AccountPrefs. Diamond changes post a DiamondUpdateEvent. The one-time novice gift also clears
 * its flag and removes its section. onDestroy unregisters from the bus and detaches the listener.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.ui.store

import a1.AccountPrefs
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.ColorPaintApplication
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.view.DiamondTitleView
import com.android.billingclient.api.Purchase
import base.BaseActivity
import e0.TipReward
import listener.BackClickListener
import k.SectionAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import databinding.StoreBinding
import app.billing.BillingManager
import o.ScopeFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import event.DiamondUpdateEvent
import event.PurchaseEvent
import x.ConsumeCounter
import x.DiamondRefresher

class StoreActivity : BaseActivity(), BillingManager.Listener, CoroutineScope by ScopeFactory.create() {

    lateinit var rootView: StoreBinding
    /**
     * Null until initView connects it; onDestroy clears its listener.
     */
    var googlePayHelper: BillingManager? = null
    /**
     * List order is display order; when present, the novice entry always sits at index 1, behind
     * the header, and onPurchase relies on that.
     */
    val sections = mutableListOf<String>()
    val adapter = SectionAdapter()
    
    companion object {
        const val DEFAULT_COUNT = 0
    }

    override fun inflateView(): View {
        val view = layoutInflater.inflate(2131558445, null, false)
        val back = ViewBindings.findChildViewById<ImageView>(view, 2131362331)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362331))
        val list = ViewBindings.findChildViewById<RecyclerView>(view, 2131362743)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362743))
        val diamond = ViewBindings.findChildViewById<DiamondTitleView>(view, 2131363038)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363038))
        val layout = view as RelativeLayout
        rootView = StoreBinding(layout, back, list, diamond)

        return layout
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        // Defaults to true, so the novice section shows until novice_gifts_1 is bought and
        // onPurchase clears the flag.
        val showNoviceGifts = AccountPrefs.getInstance().prefs.getBoolean("novice_gifts_active", true)
        sections.add("header")
        if (showNoviceGifts) {
            sections.add("novice")
        }
        sections.add("subscribe")
        sections.add("diamond")
        sections.add("tips")

        rootView.sections.layoutManager = LinearLayoutManager(this)
        rootView.sections.adapter = adapter
        adapter.setData(sections)
        // connect receives this activity, which implements BillingManager.Listener.
        googlePayHelper = BillingManager(this).apply { connect(this@StoreActivity) }
    }

    override fun initListener() {
        rootView.back.setOnClickListener(BackClickListener(this))
        // Shows the balance stored when the screen opens, or 0 if none has been stored yet.
        rootView.diamond.setDiamondText("${AccountPrefs.getInstance().prefs.getInt("account_diamond_consume", 0)}")
    }

    override fun onPurchase(purchase: Purchase) {
        // Each string from purchase.a() is matched against the keys below. Unmatched strings are
        // ignored, and several matches are applied in turn.
        purchase.a().forEach {
            when(it) {
                "tip0" -> {
                    tip(5)
                }
                "tip1" -> {
                    tip(12)
                }
                "tip2" -> {
                    tip(30)
                }
                "tip3" -> {
                    tip(50)
                }
                "tip4" -> {
                    tip(100)
                }
                "diamond200" -> {
                    // Credit amounts come from this table alone; the digits in each key are not
                    // parsed.
                    recharge(200)
                }
                "diamond900" -> {
                    recharge(720)
                }
                "diamond1666" -> {
                    recharge(1800)
                }
                "diamond2400" -> {
                    recharge(3333)
                }
                "diamond3900" -> {
                    recharge(6000)
                }
                "novice_gifts_1" -> {
                    val accountPrefs = AccountPrefs.getInstance()
                    // Same credit-and-clamp steps as recharge, with a fixed 1600.
                    val beforeDiamond = ConsumeCounter.add(accountPrefs, "account_diamond_consume", 0, 1600)
                    val afterDiamond = if (beforeDiamond < 0) 0 else beforeDiamond
                    accountPrefs.prefs.putInt("account_diamond_consume", afterDiamond)
                    EventBus.getDefault().post(DiamondUpdateEvent())

                    // The gift also grants 20 tips, the same call that tip(20) makes.
                    TipReward.give(20)
                    // Clearing the flag keeps the novice section out of the list the next time
                    // initView runs.
                    AccountPrefs.getInstance().prefs.putBoolean("novice_gifts_active", false)
                    // List and adapter changes are made on the main dispatcher.
                    launch(Dispatchers.Main) {
                        DiamondRefresher.refresh(EventBus.getDefault())
                        sections.remove("novice")
                        // The novice section sits right after the header
                        adapter.notifyRemoved(1)
                    }
                }
            }
        }
    }
    
    /**
     * Calls ConsumeCounter.add with the balance key, 0 and count, and stores a negative result as
     * 0. For example, -40 is stored as 0 and 920 as 920. It then posts DiamondUpdateEvent and runs
     * DiamondRefresher on the default bus.
     */
    private fun recharge(count: Int) {
        val accountPrefs = AccountPrefs.getInstance()
        val beforeDiamond = ConsumeCounter.add(accountPrefs, "account_diamond_consume", 0, count)
        val afterDiamond = if (beforeDiamond >= 0) beforeDiamond else 0
        accountPrefs.prefs.putInt("account_diamond_consume", afterDiamond)
        EventBus.getDefault().post(DiamondUpdateEvent())

        DiamondRefresher.refresh(EventBus.getDefault())
    }
    
    /**
     * Passes the count straight to TipReward.give; no diamond balance is touched.
     */
    private fun tip(count: Int) {
        TipReward.give(count)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops the bus from delivering PurchaseEvent to this destroyed activity.
        EventBus.getDefault().unregister(this)
        // The billing manager no longer holds this activity as its listener after this.
        googlePayHelper?.listener = null
    }

    /**
     * ThreadMode.MAIN delivers on the main thread. Nothing happens while googlePayHelper is still
     * null. Otherwise the event's product ID and type go to the manager, together with the
     * application's account ID.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PurchaseEvent) {
        googlePayHelper?.startPurchase(event.productID, event.productType, ColorPaintApplication.accountId)
    }
    
}
