/*
 * Shows one collection or category of coloring images: a half-screen cover, title, optional
 * description, a finished-count badge and a two-column image list loaded page by page from the
 * API. The bean and page type come from intent extras, and initData must run before initView
 * because initView reads collectionBean, imageIdList and backgroundColor. Page type 1 adds a
 * diamond purchase button, per-image prices and load-more paging; other types show a fixed grid
 * without paging. imageIdList is shared by the purchase path, which removes ids, and by the
 * finished-count query, which copies it before going to the IO dispatcher.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.ui.explore

import adapter.CollectionImageAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBindings

import base.BaseActivity
import billing.BillingManager

import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.ColorPaintApplication
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean.CollectionBean
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.db.AppDatabase
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.view.CollectionImageView
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.view.DiamondDiscountView

import com.android.billingclient.api.Purchase
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.jakewharton.rxbinding4.view.clicks
import com.safedk.android.utils.Logger
import com.tencent.mmkv.MMKV

import common.ScopeFactory

import databinding.ActivityExploreCollectionDetailBinding
import databinding.LayoutIncludeBinding
import databinding.LayoutLoadingBinding
import databinding.LayoutTopBarBinding

import decoration.GridSpaceDecoration
import decoration.StaggeredSpaceDecoration

import dialog.ConsumeDiamondDialog
import dialog.DiamondNotEnoughDialog

import event.DiamondUpdateEvent
import event.ImageRefreshEvent

import helper.EventHelper

import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt
import kotlin.properties.Delegates

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import listener.GalleryItemClickListener

import manager.AccountManager

import network.ApiClient
import network.IoMainTransformer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import purchase.PurchaseHelper
import purchase.PurchaseStore

import track.ExposureTouchListener
import track.ImageExposureTracker

import appcontext.AppContextHolder
import util.DateUtils
import util.NumberUtils
import util.ScreenUtils

class ExploreCollectionDetailActivity : BaseActivity(), BillingManager.PurchaseListener {

    companion object {

        /**
         * The bean travels as a serializable extra under "Data" and the mode under "type";
         * initData reads both back under the same keys.
         */
        fun start(context: Context, itemData: CollectionBean, type: Int) {
            val intent = Intent(context, ExploreCollectionDetailActivity::class.java)
            intent.putExtra("Data", itemData)
            intent.putExtra("type", type)
            startActivityWithLog(context, intent)
        }

        /**
         * A null intent is logged and then ignored, so no activity is started.
         */
        fun startActivityWithLog(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

    private lateinit var mBinding: ActivityExploreCollectionDetailBinding
    /**
     * Index of the next page to request: loadData treats 0 as a fresh list and raises it after
     * each successful response.
     */
    private var page = 0
    private lateinit var collectionBean: CollectionBean
    private var imageCount = 0
    /**
     * Lowered once per id bought through onImagesPurchased; when it reaches zero or below, the
     * purchase row is hidden.
     */
    private var remainingCount = 0
    /**
     * The three channel fields keep the background's colour so the scroll listener can redraw the
     * top bar with a changing alpha.
     */
    private var colorRed = 0
    private var colorGreen = 0
    private var colorBlue = 0
    /**
     * The two price fields hold what the purchase button charges and what the price view displays
     * after updateDiamondPrice has run.
     */
    private var diamondPrice = 0
    private var discountedPrice = 0
    private var billingManager: BillingManager? = null

    private val galleryAdapter by lazy { CollectionImageAdapter() }
    private var gId = ""
    private var pageType = 1
    private var backgroundColor: Int by Delegates.notNull()
    private val purchaseHelper by lazy { PurchaseHelper() }
    private val purchaseStore by lazy { PurchaseStore() }
    private val purchasedIdList by lazy { ArrayList<String>() }
    private val imageIdList by lazy { ArrayList<String>() }
    private val exposureTracker by lazy { ImageExposureTracker("discovery") }

    /**
     * Starts from the collection price, halved and rounded when half price is on, then takes off
     * the per-image adapter prices for images already bought. Example: price 100 with half price
     * gives 50; with imageCount 10 and remainingCount 7, 3 are bought, and at 5 per image the
     * price becomes 50 - 15 = 35.
     */
    private fun updateDiamondPrice() {
        diamondPrice = if (ColorPaintApplication.isHalfPrice) {
            (collectionBean.price / 2.0f).roundToInt()
        } else {
            collectionBean.price
        }
        discountedPrice = collectionBean.discounted
        val purchasedCount = imageCount - remainingCount
        // Already purchased images are taken off the collection price
        if (remainingCount > 0) {
            diamondPrice -= galleryAdapter.diamondPrice * purchasedCount
            discountedPrice -= galleryAdapter.discountPrice * purchasedCount
        }
        mBinding.ddvPrice.setOriginDiamondCount(diamondPrice.toString())
        mBinding.ddvPrice.setDiamondDisCount(discountedPrice.toString())
    }

    /**
     * Each id lowers remainingCount, leaves imageIdList and redraws its row if the adapter knows
     * its position. Any exception inside is swallowed by runCatching. Saving the purchased ids
     * runs on the IO dispatcher after the UI is updated.
     */
    private fun onImagesPurchased(list: List<String>) {
        runCatching {
            for (id in list) {
                remainingCount--
                imageIdList.remove(id)
                val position = galleryAdapter.positionMap[id]
                if (position != null && position < galleryAdapter.data.size) {
                    galleryAdapter.notifyItemChanged(position)
                }
            }
            if (remainingCount <= 0) {
                mBinding.llDiamond.visibility = View.GONE
            }
            ScopeFactory.getScope().launch(Dispatchers.IO) {
                purchaseHelper.savePurchasedImages(list)
            }
        }
    }

    /**
     * Inflates the layout and looks up each required child in turn, updating id before each
     * lookup. If a lookup returns null, the chain falls through and the exception names the
     * resource of the view that was missing.
     */
    override fun getLayoutView(): View {
        val view = layoutInflater.inflate(2131558432, null, false)
        var id = 2131362019
        val civCount = ViewBindings.findChildViewById<CollectionImageView>(view, 2131362019)
        if (civCount != null) {
            id = 2131362081
            val ddvPrice = ViewBindings.findChildViewById<DiamondDiscountView>(view, 2131362081)
            if (ddvPrice != null) {
                id = 2131362088
                val tvDesc = ViewBindings.findChildViewById<TextView>(view, 2131362088)
                if (tvDesc != null) {
                    id = 2131362126
                    val includeView = ViewBindings.findChildViewById<View>(view, 2131362126)
                    if (includeView != null) {
                        val includeBinding = LayoutIncludeBinding.bind(includeView)
                        id = 2131362317
                        val ivCover = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362317)
                        if (ivCover != null) {
                            id = 2131362322
                            val ivBackground = ViewBindings.findChildViewById<ImageView>(view, 2131362322)
                            if (ivBackground != null) {
                                id = 2131362324
                                val ivPurchase = ViewBindings.findChildViewById<TextView>(view, 2131362324)
                                if (ivPurchase != null) {
                                    id = 2131362405
                                    val llDiamond = ViewBindings.findChildViewById<LinearLayout>(view, 2131362405)
                                    if (llDiamond != null) {
                                        id = 2131362425
                                        val loadingView = ViewBindings.findChildViewById<View>(view, 2131362425)
                                        if (loadingView != null) {
                                            val layoutLoading = LayoutLoadingBinding.bind(loadingView)
                                            id = 2131362688
                                            val nsvLayout = ViewBindings.findChildViewById<NestedScrollView>(view, 2131362688)
                                            if (nsvLayout != null) {
                                                id = 2131362785
                                                val rvGallery = ViewBindings.findChildViewById<RecyclerView>(view, 2131362785)
                                                if (rvGallery != null) {
                                                    id = androidx.media.R.id.title
                                                    val title = ViewBindings.findChildViewById<TextView>(view, androidx.media.R.id.title)
                                                    if (title != null) {
                                                        id = 2131363035
                                                        val topBarView = ViewBindings.findChildViewById<View>(view, 2131363035)
                                                        if (topBarView != null) {
                                                            val viewTopBar = LayoutTopBarBinding.bind(topBarView)
                                                            // The root is cast to ConstraintLayout, so the
                                                            // inflated layout must have that type at its root.
                                                            mBinding = ActivityExploreCollectionDetailBinding(view as ConstraintLayout, civCount,
                                                                    ddvPrice, tvDesc, includeBinding, ivCover, ivBackground, ivPurchase, llDiamond,
                                                                    layoutLoading, nsvLayout, rvGallery, title, viewTopBar)
                                                            return mBinding.root
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * If the extras are missing or of the wrong type, finish() is called but the method carries
     * on, and the colour code below falls back to its default.
     */
    override fun initData() {
        try {
            collectionBean = intent.getSerializableExtra("Data") as CollectionBean
            pageType = intent.getIntExtra("type", 1)
            imageIdList.clear()
            val imageIds = collectionBean.imageIds
            if (imageIds != null) {
                imageIdList.addAll(imageIds)
            }
        } catch (e: Exception) {
            finish()
        }
        // Stays at this default when the bean's colour string can't be parsed.
        var color = -16777216
        try {
            color = Color.parseColor(collectionBean.color)
        } catch (e: Exception) {
        }
        backgroundColor = color
        // The colour is split into three 8-bit channels by masking and shifting right by 16, 8 and
        // 0 bits.
        colorRed = (backgroundColor and 16711680) shr 16
        colorGreen = (backgroundColor and 65280) shr 8
        colorBlue = backgroundColor and 255
    }

    @SuppressLint("ResourceType")
    override fun initView() {
        val ivCover = mBinding.ivCover
        val layoutParams = ivCover.layoutParams
        // The cover always fills half the screen height; the scroll listener's fade range is
        // measured from this height.
        layoutParams.height = ScreenUtils.getScreenHeight() / 2
        ivCover.layoutParams = layoutParams
        Glide.with(this).load(collectionBean.cover).c().l(2131689490).g(ColorPaintApplication.getGlideOption())
                .transition(DrawableTransitionOptions.withCrossFade()).into(mBinding.ivCover)
        mBinding.ivBackground.setColorFilter(backgroundColor)
        mBinding.viewTopBar.ivBack.setImageResource(2131689531)
        mBinding.viewTopBar.ivBack.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe { finish() }
        mBinding.viewTopBar.tvTitle.text = collectionBean.imgName
        // The top bar and its title start fully transparent and are faded in by the scroll
        // listener below.
        mBinding.viewTopBar.clTopBar.setBackgroundColor(Color.argb(0, colorRed, colorGreen, colorBlue))
        mBinding.viewTopBar.tvTitle.setTextColor(Color.parseColor("#00ffffff"))
        mBinding.title.text = collectionBean.imgName

        val imgDesc = collectionBean.imgDesc
        if (imgDesc == null || imgDesc.isBlank()) {
            mBinding.tvDesc.visibility = View.GONE
        } else {
            mBinding.tvDesc.visibility = View.VISIBLE
            mBinding.tvDesc.text = collectionBean.imgDesc
        }
        // imageCount is taken before any purchase, so it stays the collection's full size while
        // imageIdList shrinks.
        imageCount = imageIdList.size
        checkoutFinishedImageInfo()
        mBinding.root.setBackgroundColor(backgroundColor)
        if (pageType == 1) {
            // Clicks are throttled to one per second. The ids are copied first because
            // onImagesPurchased removes entries from imageIdList while looping over its argument.
            mBinding.ivPurchase.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe {
                deductionDiamond(diamondPrice) {
                    onImagesPurchased(ArrayList(imageIdList))
                }
            }
            mBinding.civCount.setImageIcon(2131689538)
            // In collection mode the purchase row is shown only when the bean's discounted price
            // is non-zero.
            mBinding.llDiamond.visibility = if (collectionBean.discounted != 0) View.VISIBLE else View.GONE
            val marginParams = mBinding.rvGallery.layoutParams as ViewGroup.MarginLayoutParams
            marginParams.setMargins(AppContextHolder.getContext().resources.getDimensionPixelSize(2131165938), 0,
                    AppContextHolder.getContext().resources.getDimensionPixelSize(2131165938), 0)
            mBinding.rvGallery.layoutManager = StaggeredGridLayoutManager(2, 1)
            mBinding.rvGallery.addItemDecoration(StaggeredSpaceDecoration(2, resources.getDimensionPixelSize(2131165938)))
        } else {
            mBinding.llDiamond.visibility = View.GONE
            mBinding.civCount.setImageIcon(2131689578)
            val rvGallery = mBinding.rvGallery
            val dimensionPixelSize = rvGallery.context.resources.getDimensionPixelSize(2131165938)
            // In other modes the grid gets a background, double side and bottom margins and a
            // triple top margin. Example: a 10-pixel dimension gives margins of 20, 30, 20 and 20.
            rvGallery.setBackgroundResource(2131230955)
            val marginParams = rvGallery.layoutParams as ViewGroup.MarginLayoutParams
            marginParams.setMargins(dimensionPixelSize * 2, dimensionPixelSize * 3, dimensionPixelSize * 2, dimensionPixelSize * 2)
            rvGallery.layoutParams = marginParams
            mBinding.rvGallery.layoutManager = GridLayoutManager(this, 2)
            mBinding.rvGallery.addItemDecoration(GridSpaceDecoration(dimensionPixelSize, dimensionPixelSize))
        }
        val imageAdapter = galleryAdapter
        if (pageType == 1) {
            // Auto load-more calls loadData when the list nears its end, but not while the first
            // page doesn't fill the screen.
            imageAdapter.loadMoreModule.apply {
                isEnableLoadMore = true
                isAutoLoadMore = true
                isEnableLoadMoreIfNotFullPage = false
                setOnLoadMoreListener { loadData() }
            }
            // Per-image prices are rounded shares of the collection prices, and the zero check
            // avoids dividing by zero. Example: price 100 over 8 images gives 12.5, rounded to 13,
            // and half price gives 6.5, rounded to 7. A discounted price of 60 gives 7.5, rounded
            // to 8.
            if (!NumberUtils.isZero(imageCount)) {
                val perImagePrice = (collectionBean.price.toFloat() / imageCount).roundToInt()
                imageAdapter.diamondPrice = perImagePrice
                if (ColorPaintApplication.isHalfPrice) {
                    imageAdapter.diamondPrice = (perImagePrice / 2.0f).roundToInt()
                }
                imageAdapter.discountPrice = (collectionBean.discounted.toFloat() / imageCount).roundToInt()
            }
        } else {
            imageAdapter.loadMoreModule.isEnableLoadMore = false
        }
        imageAdapter.pageType = pageType
        imageAdapter.setOnItemClickListener(GalleryItemClickListener(imageAdapter, this))
        mBinding.rvGallery.adapter = imageAdapter
        gId = collectionBean.id
        // Nested scrolling is turned off because the NestedScrollView scrolls the whole page.
        mBinding.rvGallery.isNestedScrollingEnabled = false
        mBinding.rvGallery.isFocusable = false
        mBinding.rvGallery.setHasFixedSize(true)
        val tracker = exposureTracker
        // Exposure tracking reads galleryAdapter.data itself, so rows added by later pages are
        // also seen.
        mBinding.nsvLayout.setOnTouchListener(ExposureTouchListener(tracker, mBinding.rvGallery, galleryAdapter.data))
        val binding = mBinding
        binding.nsvLayout.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            // The top bar fades in while the cover scrolls out of sight
            val range = binding.ivCover.height - binding.viewTopBar.clTopBar.height
            // Example: a cover of 800 and a bar of 200 give a range of 600, so scrollY 300 gives
            // 300 * 255 / 600 = 127. scrollY 900 gives 382, which is clamped to 255.
            val alpha = if (range <= 0) 255 else (scrollY * 255 / range).coerceIn(0, 255)
            binding.viewTopBar.clTopBar.setBackgroundColor(Color.argb(alpha, colorRed, colorGreen, colorBlue))
            binding.viewTopBar.tvTitle.setTextColor(Color.argb(alpha, 255, 255, 255))
        })
    }

    override fun initLoad() {
        // The loading view stays up until loadData gets its first result, success or failure.
        mBinding.layoutLoading.loadingView.visibility = View.VISIBLE
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches this activity from the billing manager so no purchase callback reaches a
        // destroyed screen.
        billingManager?.listener = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshImageEvent(imageRefreshEvent: ImageRefreshEvent) {
        // Events without an image are ignored. Otherwise the finished count is recounted and every
        // row showing that image id is redrawn.
        if (imageRefreshEvent.image == null) {
            return
        }
        checkoutFinishedImageInfo()
        galleryAdapter.data.forEachIndexed { index, imageBean ->
            if (imageBean.id == imageRefreshEvent.image?.id) {
                galleryAdapter.notifyItemChanged(index)
            }
        }
    }

    /**
     * The ids are copied on the main thread before the IO coroutine starts, so the query never
     * reads a list that a purchase is changing. The count is then applied on the main thread.
     */
    fun checkoutFinishedImageInfo() {
        val ids = ArrayList(imageIdList)
        ScopeFactory.getScope().launch(Dispatchers.IO) {
            val imageDao = AppDatabase.getDatabase().imageDao()
            val list = ids
            val finishCount = if (list.isNotEmpty()) imageDao.getFinishedCount(list) else 0
            withContext(Dispatchers.Main) {
                // Example: 3 finished out of 10 shows "3/10", while 0 finished shows just "10".
                val countText = if (finishCount > 0) "$finishCount/$imageCount" else imageCount.toString()
                if (imageIdList.isEmpty()) {
                    mBinding.civCount.visibility = View.GONE
                } else {
                    mBinding.civCount.visibility = View.VISIBLE
                    mBinding.civCount.setImageCount(countText)
                }
                // Only page type 4 marks the whole adapter as finished, and only when the finished
                // count equals the full image count.
                if (pageType == 4 && finishCount == imageCount) {
                    val imageAdapter = galleryAdapter
                    imageAdapter.allFinished = true
                    imageAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun loadData() {
        (if (pageType == 1) {
            ApiClient.getService().getCollectionImageList(gId, null, page)
        } else {
            ApiClient.getService().getCategoryImageList(gId, null, page)
        }).compose(IoMainTransformer)
                .subscribe({ response ->
                    if (page == 0) {
                        galleryAdapter.setList(response.data.list)
                    } else {
                        galleryAdapter.addData(response.data.list)
                    }
                    page++
                    mBinding.layoutLoading.loadingView.visibility = View.GONE
                    // A response without a next page ends load-more for good.
                    if (response.data.nextPage) {
                        galleryAdapter.loadMoreModule.loadMoreComplete()
                    } else {
                        galleryAdapter.loadMoreModule.loadMoreEnd(true)
                    }
                }, { _ ->
                    mBinding.layoutLoading.loadingView.visibility = View.GONE
                    // On failure a retry footer appears only when earlier pages are already shown,
                    // so a failed first load leaves the list empty.
                    if (galleryAdapter.data.isNotEmpty()) {
                        galleryAdapter.loadMoreModule.loadMoreFail()
                    }
                })
    }

    private fun deductionDiamond(coinNum: Int, callback: () -> Unit) {
        AccountManager.getInstance()
        // The balance is read under "account_diamond_consume". If it covers the cost, a confirm
        // dialog is shown; otherwise a not-enough dialog appears unless the activity is finishing.
        if (MMKV.defaultMMKV().decodeInt("account_diamond_consume", 0) >= coinNum) {
            ConsumeDiamondDialog(this, coinNum.toString(), object : ConsumeDiamondDialog.OnConfirmListener {
                override fun onConfirm() {
                    // The purchase callback runs before the balance is lowered.
                    callback.invoke()
                    val delta = -coinNum
                    val accountManager = AccountManager.getInstance()
                    // The new balance is clamped at zero. Example: a balance of 50 and a cost of
                    // 35 leave 15.
                    val total = accountManager.mmkv.decodeInt("account_diamond_consume", 0) + delta
                    accountManager.mmkv.encode("account_diamond_consume", if (total < 0) 0 else total)
                    if (delta < 0) {
                        // Spending is added to a per-day total kept under a key that ends in the
                        // yyyyMMdd date. Example: 10 already spent today plus 35 stores 45.
                        val dailySum = AccountManager.getInstance().getInt("daily_diamond_sum" + DateUtils.format(SimpleDateFormat("yyyyMMdd")), 0)
                        AccountManager.getInstance().putInt("daily_diamond_sum" + DateUtils.format(SimpleDateFormat("yyyyMMdd")), Math.abs(delta) + dailySum)
                    }
                    // Two events are posted after saving so that other screens showing the balance
                    // can update.
                    EventBus.getDefault().post(DiamondUpdateEvent())
                    EventHelper.postUpdateEvent(EventBus.getDefault())
                }
            }).show()
        } else if (!isFinishing) {
            DiamondNotEnoughDialog(this) { }.show()
        }
    }

    override fun onPurchased(purchase: Purchase) {
    }

    override fun useEventBus(): Boolean {
        return true
    }
}
