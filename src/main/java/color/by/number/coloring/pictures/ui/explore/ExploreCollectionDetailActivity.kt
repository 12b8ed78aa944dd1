/*
 * Shows one collection of colouring images. It reads a CollectionBean from the launch intent,
 * tints the page with the collection's colour, and lists the images in a grid that loads from the
 * API ten per page. openType picks one of two modes: 1 is the purchasable collection, with a
 * diamond price, load-more paging and a staggered grid, while any other value lists unlocked
 * images in a fixed two-column grid without load-more. parseIntentData must run before initViews,
 * because the views read collectionBean, backgroundColor and imageIds set there. Per-image diamond
 * prices are derived in initViews, then lowered as images are unlocked through removeDeletedImages
 * and refreshDiamondPrices.
 */
package color.by.number.coloring.pictures.ui.explore

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.toColorInt
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ui2.EventConsumer
import app.ui2.ExploreMultiAdapter
import analytics.AnalyticsLogger
import appcontext.AppContextHolder
import base.BaseActivity
import app.billing.GooglePayHelper
import app.melvenix.CheckoutFinishedImageInfoJob
import app.melvenix.ExploreDetailConsumer
import app.melvenix.LockImageCountJob
import collectiondetail.LoadPageConsumer
import app.melvenix.PaintViewStartConsumer
import app.melvenix.TitleAlphaScrollListener
import app.melvenix.unlockImages
import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.CollectionBean
import com.android.billingclient.api.Purchase
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.jakewharton.rxbinding4.view.clicks
import app.data.ImageInfoRepository
import app.data.LockRepository
import databinding.ActivityCollectionDetailBinding
import app.decoration.GridItemSpacingDecoration
import app.dialog2.DiamondStoreDialog
import app.dialog2.ImageDialog2
import app.dialog2.PurchaseDialog
import event.ImageRefreshEvent
import event.DiamondUpdateEvent
import event.SectionRefreshEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.pod.DispatchListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import network.ApiClient
import network.ResponseTransformer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.common.ColorResolver
import app.paint.ImageImpressionHelper
import app.core.KvStore
import app.core.isNullOrZero
import wallet.DiamondWallet
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlin.properties.Delegates
import com.blankj.utilcode.util.LogUtils

/**
 * Implements GooglePayHelper.PurchaseListener so onPurchase can credit diamonds. The companion
 * object holds the logic that the instance wrappers delegate to.
 */
class ExploreCollectionDetailActivity :
    BaseActivity(), GooglePayHelper.PurchaseListener {

    lateinit var mBinding: ActivityCollectionDetailBinding

    /**
     * Read from the "type" extra, defaulting to 1. The value 1 selects the purchasable layout,
     * paging and pricing; every other value selects the unlocked-images layout.
     */
    var openType: Int = 1

    var collectionId = ""
    lateinit var collectionBean: CollectionBean

    /**
     * Backed by Delegates.notNull, so reading it before parseIntentData assigns it throws
     * IllegalStateException.
     */
    private var backgroundColor: Int by Delegates.notNull()

    var imageCount = 0
    /**
     * Lowered by one for each id passed to removeDeletedImages. Once it is zero or below, the
     * price bar is hidden and refreshDiamondPrices no longer recomputes prices.
     */
    var remainingCount = 0
    var rgb_red = 0
    var rgb_green = 0
    var rgb_blue = 0
    /**
     * Passed unchanged as the page argument of both API calls; requestPage itself never advances
     * it.
     */
    var page: Int = 0
    val imageAdapter by lazy { ExploreMultiAdapter() }
    val stateHolder by lazy { LockRepository() }
    private val extraState by lazy { ImageInfoRepository() }
    val pendingIds by lazy { ArrayList<String>() }
    var rowId = ""

    /**
     * Holds a copy of the bean's ids. Its size at initViews becomes imageCount, the divisor for
     * the per-image prices.
     */
    val imageIds by lazy { ArrayList<String>() }

    /**
     * Remaining collection price after unlocked images are deducted; computed only in
     * refreshDiamondPrices, as is diamondDisCount.
     */
    var diamondPrice = 0
    var diamondDisCount = 0

    private var collectionImgPrice = 0
    var collectionImgDiscount = 0

    val discoveryTracker by lazy { ImageImpressionHelper("discovery") }


    /**
     * Released in onDestroy when it is non-null.
     */
    var subscription: GooglePayHelper? = null

    override fun createContentView(): View {
        return ActivityCollectionDetailBinding.inflate(layoutInflater).also { mBinding = it }.root
    }

    override fun parseIntentData() {
        try {
            // If the extra is missing or has another type, the cast throws and finish() is called.
            // finish() only schedules the close, so the colour parsing below still runs; reading
            // the unset bean throws there, which falls back to black.
            this.collectionBean = intent.getSerializableExtra("Data") as CollectionBean
            this.openType = intent.getIntExtra("type", 1)
            this.rowId = intent.getStringExtra("rowId") ?: ""
            this.imageIds.clear()
            (this.collectionBean.imageIds)?.let {
                this.imageIds.addAll(it)
            }
            this.collectionImgPrice = this.collectionBean.collectionImgPrice
            this.collectionImgDiscount = this.collectionBean.collectionImgDiscount
        } catch (e: Exception) {
            finish()
        }
        // Any colour string that Color.parseColor rejects gives Color.BLACK, so backgroundColor is
        // always assigned.
        this@ExploreCollectionDetailActivity.backgroundColor = try {
            Color.parseColor(this@ExploreCollectionDetailActivity.collectionBean.color)
        } catch (e: Exception) {
            Color.BLACK
        }
        // Splits the packed colour into channels, ignoring alpha. For example, "#FF8040" gives red
        // 255, green 128 and blue 64.
        this@ExploreCollectionDetailActivity.rgb_red = (this@ExploreCollectionDetailActivity.backgroundColor and 0xff0000) shr 16
        this@ExploreCollectionDetailActivity.rgb_green = (this@ExploreCollectionDetailActivity.backgroundColor and 0x00ff00) shr 8
        this@ExploreCollectionDetailActivity.rgb_blue = (this@ExploreCollectionDetailActivity.backgroundColor and 0x0000ff)
    }

    @SuppressLint("ResourceType")
    override fun initViews() {

        // The cover is half the screen width tall. The same height is passed to
        // TitleAlphaScrollListener as its scroll distance.
        mBinding.coverImage.apply {
            layoutParams = layoutParams.apply {
                height = ColorPaintApplication.screenWidth / 2
            }
        }

        Glide.with(this)
            .load(this.collectionBean.cover)
            .centerCrop()
            .placeholder(R.mipmap.placeholder)
            .error(ColorDrawable(ColorResolver.getColor(AppContextHolder.getContext(), R.color.image_placeholder_bg)))
            .transition(
                DrawableTransitionOptions.withCrossFade()
            )
            .into(mBinding.coverImage)

        mBinding.colorOverlay.setColorFilter(this.backgroundColor)

        mBinding.viewTopBar.ivBack.setImageResource(R.mipmap.ic_back_white)
        mBinding.viewTopBar.ivBack.clicks().throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(ExploreDetailConsumer(this, 0))

        mBinding.viewTopBar.tvTitle.text = this.collectionBean.imgName
        // The top bar starts with alpha 0 in the collection's RGB, and the title starts as fully
        // transparent white, so both are invisible over the cover at first.
        mBinding.viewTopBar.root.setBackgroundColor(
            Color.argb(
                0,
                this@ExploreCollectionDetailActivity.rgb_red,
                this@ExploreCollectionDetailActivity.rgb_green,
                this@ExploreCollectionDetailActivity.rgb_blue
            )
        )
        mBinding.viewTopBar.tvTitle.setTextColor(("#00ffffff").toColorInt())

        mBinding.title.text = this.collectionBean.imgName
        if (this.collectionBean.imgDesc.isNullOrBlank()) {
            mBinding.descText.isVisible = false
        } else {
            mBinding.descText.isVisible = true
            mBinding.descText.text = this.collectionBean.imgDesc
        }

        // Taken from imageIds after parsing; it must be set before the adapter block below divides
        // by it.
        this.imageCount = this.imageIds.size

        // Runs CheckoutFinishedImageInfoJob on the IO dispatcher, tied to the activity's lifecycle
        // scope.
        lifecycleScope.launch(Dispatchers.IO, block = CheckoutFinishedImageInfoJob(this@ExploreCollectionDetailActivity))
        mBinding.root.setBackgroundColor(this.backgroundColor)
        if (openType == 1) {
            mBinding.ivPurchase.clicks().throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(ExploreDetailConsumer(this, 1))
            // The discount wins when it is non-zero. For example, price 100 and discount 0 give
            // 100. The price bar appears only when the chosen value is non-zero.
            val showDiamond =
                if (isNullOrZero(collectionImgDiscount)) collectionImgPrice else collectionImgDiscount
            mBinding.llDiamond.isVisible = showDiamond != 0
            (mBinding.rvGallery.layoutParams as ViewGroup.MarginLayoutParams).apply {
                setMargins(
                    AppContextHolder.getContext().resources.getDimensionPixelSize(R.dimen.gallery_side_margin), 0,
                    AppContextHolder.getContext().resources.getDimensionPixelSize(R.dimen.gallery_side_margin), 0
                )
            }
            val space = resources.getDimensionPixelSize(R.dimen.grid_spacing)
            val gridSpace = resources.getDimensionPixelSize(R.dimen.grid_spacing)
            // Masks the screen size class. Large and extra-large screens get three staggered
            // columns, and smaller screens get two.
            val screenSize = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
            mBinding.rvGallery.layoutManager =
                StaggeredGridLayoutManager(
                    if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) 3 else 2,
                    StaggeredGridLayoutManager.VERTICAL
                )
            mBinding.rvGallery.addItemDecoration(GridItemSpacingDecoration(gridSpace, space))
        } else {
            mBinding.llDiamond.isVisible = false
            // In the unlocked mode, the margins are twice the side margin on the sides and bottom
            // and three times it on top, around a two-column grid.
            val space = mBinding.rvGallery.context.resources.getDimensionPixelSize(R.dimen.gallery_side_margin)
            mBinding.rvGallery.apply {
                setBackgroundResource(R.drawable.bg_gallery_list)
                layoutParams = layoutParams.apply {
                    (this as ViewGroup.MarginLayoutParams).setMargins(
                        space * 2,
                        space * 3,
                        space * 2,
                        space * 2,
                    )
                }
            }
            mBinding.rvGallery.layoutManager = GridLayoutManager(this, 2)
            mBinding.rvGallery.addItemDecoration(GridItemSpacingDecoration(space, space))
        }
        mBinding.rvGallery.adapter = imageAdapter.apply {
            val controller = loadMoreModule
            if (openType == 1) {
                // Load-more is enabled even when the first page does not fill the screen.
                // Auto-load is off, so the load-more module must trigger the listener, which calls
                // requestPage.
                controller.isEnableLoadMore = true
                controller.isEnableLoadMoreIfNotFullPage = true
                controller.isAutoLoadMore = false
                controller.setOnLoadMoreListener(object : OnLoadMoreListener {
                    override fun onLoadMore() {
                        this@ExploreCollectionDetailActivity.requestPage()
                    }
                })
                // Guarded so that an empty collection never divides by zero; the adapter's unit
                // prices then stay untouched.
                if (!isNullOrZero(imageCount)) {
                    // Spreads the collection price evenly over its images. For example, price 100
                    // over 6 images gives 16.67, which rounds to 17.
                    unitPrice = (collectionImgPrice.toFloat() / imageCount).roundToInt()
                    unitDiscount = (collectionImgDiscount.toFloat() / imageCount).roundToInt()
                    // Assigns the discounted unit price when it is non-zero, and otherwise the
                    // full unit price.
                    columnCount = if (isNullOrZero(unitDiscount)) unitPrice else unitDiscount
                }

            } else {
                controller.isEnableLoadMore = false
            }
            this.displayMode = this@ExploreCollectionDetailActivity.openType
            this.dispatchListener = DispatchListener(this, this@ExploreCollectionDetailActivity, 1)
        }

        this.collectionId = this.collectionBean.id
        // The list sits inside nsvLayout, which does the scrolling. That same view is passed below
        // as the view the impression tracker listens to.
        mBinding.rvGallery.isNestedScrollingEnabled = false
        mBinding.rvGallery.isFocusable = false
        mBinding.rvGallery.setHasFixedSize(true)
        // Reads adapter.items directly, so the impressions it records follow whatever the adapter
        // currently holds.
        discoveryTracker.attachTouchListener(
            recyclerView = mBinding.rvGallery,
            listenedView = mBinding.nsvLayout,
            imageList = imageAdapter.items,
            rowId = this.rowId,
            parentId = this.collectionBean.id,
            style = this.openType
        )
        mBinding.nsvLayout.setOnScrollChangeListener(
            TitleAlphaScrollListener(this@ExploreCollectionDetailActivity, mBinding, ColorPaintApplication.screenWidth / 2)
        )
    }

    override fun loadData() {
        // Shows the loading view and hides the empty view before the first request goes out.
        mBinding.loadingView.root.isVisible = true
        mBinding.emptyView.root.isVisible = false
        this.requestPage()
    }

    fun fetchLatestData() = requestPage()

    fun initialLoad() = launchInitialLoad(this)

    fun refreshDiamondPrices() = refreshDiamondPrices(this)

    fun removeDeletedImages(ids: List<String>) = removeDeletedImages(this, ids)

    val imageInfoRepository get() = extraState

    private fun requestPage() {
        // Mode 1 pages through the collection's images; any other mode pages through unlocked
        // images. Both ask for 10 items at the current page.
        val observable = if (openType == 1)
            ApiClient.getApi().fetchCollectionImages(this.collectionId, 10, page)
        else
            ApiClient.getApi().fetchUnlockedImages(collectionId, 10, this.page)
        // Results go to LoadPageConsumer and errors to EventConsumer, both bound to this activity.
        observable
            .compose(ResponseTransformer.transformer())
            .subscribe(
                LoadPageConsumer(this, 0),
                EventConsumer(this, 6),
            )
    }

    fun unlockImage(
        url: String?,
        diamond: Int,
        onUnlocked: () -> Unit,
    ) {
        // Compares the integer stored under "account_diamond_consume" with the price. When it is
        // at least the price, a confirmation dialog opens; otherwise the diamond store opens.
        if (KvStore.getInstance().getInt("account_diamond_consume", 0) >= diamond) {

            // With no image URL, a plain PurchaseDialog is shown; otherwise ImageDialog2 shows the
            // image. On confirm, both run onUnlocked first, then subtract the price by passing a
            // negative amount to addDiamonds, then post DiamondUpdateEvent.
            if (url.isNullOrEmpty()) {
                PurchaseDialog(this,
                    diamond.toString(), object : PurchaseDialog.Listener {
                        override fun onConfirm() {
                            onUnlocked.invoke()
                            DiamondWallet.addDiamonds(-diamond)
                            EventBus.getDefault().post(DiamondUpdateEvent())
                        }
                    }).show()
            } else {
                ImageDialog2.showImage(
                    supportFragmentManager, url, diamond, object : ImageDialog2.Listener {
                        override fun onConfirm() {
                            onUnlocked.invoke()
                            DiamondWallet.addDiamonds(-diamond)
                            EventBus.getDefault().post(DiamondUpdateEvent())
                        }
                    })
            }

        } else {
            // Skips showing the store dialog while the activity is finishing.
            if (!isFinishing)
                DiamondStoreDialog(this@ExploreCollectionDetailActivity, PaintViewStartConsumer(this)).show()
        }
    }

    // 支付成功
    override fun onPurchase(purchase: Purchase) {
        LogUtils.log(2, "----sub", "支付成功，发放奖励")
        // Each product in the purchase credits its fixed amount times purchase.quantity. For
        // example, two "diamond_100" units add 200. Product ids not listed are ignored.
        purchase.products.forEach {
            when (it) {
                "diamond200" -> {
                    DiamondWallet.addDiamonds(purchase.quantity * 200)
                    EventBus.getDefault().post(DiamondUpdateEvent())
                    AnalyticsLogger.logPurchase(true, 0.99, "diamond200")
                }

                "diamond900" -> {
                    DiamondWallet.addDiamonds(purchase.quantity * 720)
                    EventBus.getDefault().post(DiamondUpdateEvent())
                    AnalyticsLogger.logPurchase(true, 2.99, "diamond900")
                }

                "diamond_100" -> {
                    DiamondWallet.addDiamonds(purchase.quantity * 100)
                    EventBus.getDefault().post(DiamondUpdateEvent())
                    AnalyticsLogger.logPurchase(true, 0.49, "diamond_100")
                }

                else -> {}
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the billing helper, then cancels giftAnim and detaches its listeners so no
        // callbacks reach a destroyed activity.
        this.subscription?.release()
        giftAnim?.let {
            it.cancel()
            it.removeAllListeners()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SectionRefreshEvent) {
        // A section refresh hides the gift view.
        mBinding.giftView.isVisible = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshImageEvent(imageRefreshEvent: ImageRefreshEvent) {
        // Events without an image are ignored. Otherwise finished-image info is checked again on
        // IO, and every adapter position holding that id is redrawn, including duplicates.
        imageRefreshEvent.image ?: return
        lifecycleScope.launch(Dispatchers.IO, block = CheckoutFinishedImageInfoJob(this@ExploreCollectionDetailActivity))
        this.imageAdapter.items.forEachIndexed { index, imageBean ->
            if (imageBean.id == imageRefreshEvent.image?.id) {
                this.imageAdapter.notifyItemChanged(index)
            }
        }
    }


    /**
     * Cancelled, with its listeners removed, in onDestroy.
     */
    var giftAnim: AnimatorSet? = null

    companion object Launcher {
        @JvmField
        val launcher = this

        fun start(
            context: Context?,
            itemData: CollectionBean,
            type: Int,
            rowId: String
        ) {
            Intent(context, ExploreCollectionDetailActivity::class.java).apply {
                putExtra("Data", itemData)
                putExtra("type", type)
                // rowId is added only when non-empty; parseIntentData reads a missing rowId as "".
                if (rowId.isNotEmpty()) putExtra("rowId", rowId)
            }.also {
                // With a null context, the intent is built but nothing is started.
                context?.startActivity(it)
            }
        }

        @JvmStatic
        fun refreshDiamondPrices(activity: ExploreCollectionDetailActivity) {
            // Deducts the unit price of already-unlocked images from the collection totals. For
            // example, imageCount 6 and remainingCount 4 give 2 completed, so price 100 with
            // unitPrice 17 leaves 66, and discount 60 with unitDiscount 10 leaves 40.
            val completedCount = activity.imageCount - activity.remainingCount
            if (activity.remainingCount > 0) {
                // Images already unlocked are taken off the collection price
                activity.diamondPrice =
                    activity.collectionImgPrice - activity.imageAdapter.unitPrice * completedCount
                activity.diamondDisCount =
                    activity.collectionImgDiscount - activity.imageAdapter.unitDiscount * completedCount
                // With no remaining discount, the first field is cleared and the second field
                // shows the plain remaining price; otherwise the first field shows the price and
                // the second shows the discount.
                if (isNullOrZero(activity.diamondDisCount)) {
                    activity.mBinding.diamondDiscount.setDiamondCount("")
                    activity.mBinding.diamondDiscount.setDiamondDisCount(
                        activity.diamondPrice.toString()
                    )
                } else {
                    activity.mBinding.diamondDiscount.setDiamondCount(activity.diamondPrice.toString())
                    activity.mBinding.diamondDiscount.setDiamondDisCount(activity.diamondDisCount.toString())
                }
            }
        }

        @JvmStatic
        fun removeDeletedImages(
            activity: ExploreCollectionDetailActivity,
            ids: List<String>,
        ) {
            // runCatching swallows any exception thrown by the loop or the launch, so a failure
            // partway leaves the earlier decrements and removals in place.
            runCatching {
                ids.forEach { id ->
                    activity.remainingCount--
                    activity.imageIds.remove(id)
                    val adapter = activity.imageAdapter
                    // Looks up the id's adapter position and redraws it only when the position is
                    // inside the current item list.
                    val position = adapter.positionMap.value.get(id)
                    if (position != null && position < adapter.items.size) {
                        adapter.notifyItemChanged(position)
                    }
                }
                if (activity.remainingCount <= 0) {
                    activity.mBinding.llDiamond.isVisible = false
                }
                // Launches unlockImages on IO with the whole id list, even when the list is empty.
                activity.lifecycleScope.launch(Dispatchers.IO, block = { unlockImages(ids, activity) })
            }
        }

        @JvmStatic
        fun launchInitialLoad(activity: ExploreCollectionDetailActivity) {
            // Starts LockImageCountJob on the IO dispatcher within the activity's lifecycle scope.
            activity.lifecycleScope.launch(Dispatchers.IO, block = LockImageCountJob(activity))
        }

        @JvmStatic
        fun getStateHolder(activity: ExploreCollectionDetailActivity): LockRepository = activity.stateHolder
    }

    /**
     * Turns on swipe-to-go-back for this screen.
     */
    override fun isSwipeBackEnabled(): Boolean = true

}
