/*
 * Shows the detail screen for one collection puzzle: a header with the theme icon and counts, a
 * grid of its images, and either a share bar or a collect-more button. The bean comes from the
 * launching intent in initData, and initViews depends on the colour channels and theme URL set
 * there. initViews builds the grid and counts finished images from UserImageHelper's state map. It
 * then reads the reward flag on the IO dispatcher and hands the result to rewardCheckCoroutine on
 * the main thread. Later image refresh events recount the finished images and toggle the bottom
 * bar the same way.
 */
package color.by.number.coloring.pictures.ui.explore

import android.annotation.SuppressLint
import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui2.ThemeDetailAdapter
import appcontext.AppContextHolder
import app.ui.placeholder.PlaceholderFragment
import color.by.number.coloring.pictures.R
import userimage.UserImageHelper
import color.by.number.coloring.pictures.bean.CollectionPuzzleBean
import color.by.number.coloring.pictures.bean.CollectionPuzzleListBean
import color.by.number.coloring.pictures.view.BottomShareLayout
import com.fenlazo.view.ExcludeFontPaddingTextView
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding4.view.clicks
import databinding.CollectionPuzzleDetailBinding
import databinding.IncludeLoadingBinding
import databinding.IncludeEmptyBinding
import app.decoration.GridItemSpacingDecoration
import detail.CollectionPuzzleActionHandler
import detail.CollectionPuzzleClickHandler
import detail.CollectionPuzzleCollectHandler
import app.melvenix.CollectionPuzzleDetailEventHandler
import app.melvenix.CollectionPuzzleRewardJob
import event.ImageRefreshEvent
import app.paint.ImageImpressionHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ApiClient
import network.ResponseTransformer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.common.ColorResolver
import app.data.CollectionRewardRepository
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates

class CollectionPuzzleDetailActivity : PlaceholderFragment() {
    lateinit var collectionPuzzleBean: CollectionPuzzleBean
    /**
     * Created on first use with the tag "events"; initViews wires it to the grid inside the scroll
     * view.
     */
    private val impressionHelper by lazy { ImageImpressionHelper("events") }
    /**
     * LazyThreadSafetyMode.NONE creates the repository without locking, although initViews first
     * reads it from an IO coroutine.
     */
    private val collectionRewardRepo by lazy(LazyThreadSafetyMode.NONE) { CollectionRewardRepository() }
    /**
     * Refilled from the bean's imageIds each time initData runs, cleared first so ids are not
     * duplicated.
     */
    private val imageIdList by lazy { ArrayList<String>() }
    /**
     * Reading this before initData assigns it throws IllegalStateException.
     */
    var bgColor: Int by Delegates.notNull()
    lateinit var themeUrl: String
    lateinit var mAdapter: ThemeDetailAdapter
    lateinit var mBinding: CollectionPuzzleDetailBinding
    /**
     * red, green and blue hold bgColor's channels, so the scroll listener can rebuild the colour
     * with a changing alpha.
     */
    var red = 0
    var green = 0
    var blue = 0
    /**
     * Set by rewardCheckCoroutine when the gift pulses; onDestroy cancels it.
     */
    var giftAnim: AnimatorSet? = null
    var puzzleListBean: CollectionPuzzleListBean? = null
    /**
     * Reading this getter forces the lazy repository into existence and wraps the instance in an
     * already-initialised Lazy.
     */
    val collectionRewardRepository get() = lazyOf(collectionRewardRepo)
    
    override fun isFullScreen(): Boolean = true

    /**
     * Finds each required child by id and throws the binding-style NullPointerException on the
     * first one that is missing.
     */
    override fun inflateLayout(): View {
        val view = layoutInflater.inflate(R.layout.collection_puzzle_detail, null, false)
        // Same error a generated view binding reports when a required view is absent
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val clTop = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_top) ?: missingView(R.id.cl_top)
        val layoutStatusView = ViewBindings.findChildViewById<View>(view, R.id.layout_error) ?: missingView(R.id.layout_error)
        val layoutStatus = IncludeEmptyBinding.bind(layoutStatusView)
        val tvTitle = ViewBindings.findChildViewById<TextView>(view, R.id.header_title) ?: missingView(R.id.header_title)
        val ivBack = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_back_white) ?: missingView(R.id.iv_back_white)
        // Only checked for presence; the view is not passed to the binding.
        ViewBindings.findChildViewById<ImageView>(view, R.id.iv_bg_top) ?: missingView(R.id.iv_bg_top)
        val ivDone = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_done) ?: missingView(R.id.iv_done)
        val ivExclamation = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_exclamation) ?: missingView(R.id.iv_exclamation)
        val ivGift = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_gift) ?: missingView(R.id.iv_gift)
        val ivTitleTheme = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_title_theme) ?: missingView(R.id.iv_title_theme)
        val ivTheme = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_theme) ?: missingView(R.id.iv_theme)
        val bottomShareLayout =
            ViewBindings.findChildViewById<BottomShareLayout>(view, R.id.ll_bottom_share) ?: missingView(R.id.ll_bottom_share)
        val layoutLoadingView = ViewBindings.findChildViewById<View>(view, R.id.layout_loading) ?: missingView(R.id.layout_loading)
        val layoutLoading = IncludeLoadingBinding.bind(layoutLoadingView)
        val nsvLayout = ViewBindings.findChildViewById<NestedScrollView>(view, R.id.nsv_layout) ?: missingView(R.id.nsv_layout)
        val rvList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_list) ?: missingView(R.id.rv_list)
        val ivTitleBg = ViewBindings.findChildViewById<ImageView>(view, R.id.title_bg) ?: missingView(R.id.title_bg)
        val tvCollectMore =
            ViewBindings.findChildViewById<ExcludeFontPaddingTextView>(view, R.id.tv_collect_more) ?: missingView(R.id.tv_collect_more)
        val tvFinishedCount =
            ViewBindings.findChildViewById<ExcludeFontPaddingTextView>(view, R.id.tv_finished_count) ?: missingView(R.id.tv_finished_count)
        val tvDesc =
            ViewBindings.findChildViewById<ExcludeFontPaddingTextView>(view, R.id.tv_text) ?: missingView(R.id.tv_text)
        val tvName =
            ViewBindings.findChildViewById<ExcludeFontPaddingTextView>(view, R.id.tv_title) ?: missingView(R.id.tv_title)
        val tvTotalCount =
            ViewBindings.findChildViewById<ExcludeFontPaddingTextView>(view, R.id.tv_total_count) ?: missingView(R.id.tv_total_count)
        // The arguments are positional, so their order must match the binding constructor's
        // parameter order.
        mBinding = CollectionPuzzleDetailBinding(
            view as ConstraintLayout, clTop, layoutStatus, tvTitle, ivBack, ivDone, ivExclamation, ivGift,
            ivTitleTheme, ivTheme, bottomShareLayout, layoutLoading, nsvLayout, rvList, ivTitleBg,
            tvCollectMore, tvFinishedCount, tvDesc, tvName, tvTotalCount
        )
        return mBinding.root
    }

    @SuppressLint("InflateParams", "CheckResult")
    @Suppress("DEPRECATION")
    override fun initData() {
        // If the extra is missing or is not a CollectionPuzzleBean, the cast throws and the screen
        // calls finish().
        try {
            val puzzleBean: Any? = intent.getSerializableExtra("DATA")
            collectionPuzzleBean = puzzleBean as CollectionPuzzleBean
            imageIdList.clear()
            collectionPuzzleBean.imageIds?.run { imageIdList.addAll(this) }
        } catch (ex: Exception) {
            finish()
        }

        // Any parse failure of the bean's colour string, including null, falls back to black.
        bgColor = try {
            Color.parseColor(collectionPuzzleBean.color)
        } catch (e: Exception) {
            Color.BLACK
        }
        themeUrl = collectionPuzzleBean.icon
        // Masks out one channel of the ARGB int, e.g. 0xFF3366CC gives red 0x33 = 51, green 0x66 =
        // 102, blue 0xCC = 204.
        red=(bgColor and 0xff0000) shr 16
        green=(bgColor and 0x00ff00) shr  8
        blue=bgColor and 0x0000ff
    }

    override fun showLoading() {
        mBinding.layoutLoading.root.visibility = View.VISIBLE
        mBinding.layoutStatus.root.visibility = View.GONE
    }

    @SuppressLint("CheckResult")
    override fun initViews() {
        super.initViews()
        mBinding.clTop.background = ColorDrawable(bgColor)
        mBinding.tvCollectMore.run { backgroundTintList = ColorStateList.valueOf(bgColor) }
        // throttleFirst passes on only the first click in each one-second window, so a double tap
        // fires the handler once.
        mBinding.ivBack.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(CollectionPuzzleDetailEventHandler(this, 1))
        mBinding.ivExclamation.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(CollectionPuzzleClickHandler(this, 1))
        mBinding.tvCollectMore.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(CollectionPuzzleCollectHandler(this, 1))
        Glide.with(this)
            .load(themeUrl)
            .placeholder(R.mipmap.placeholder)
            .error(ColorDrawable(ColorResolver.getColor(AppContextHolder.getContext(), R.color.image_placeholder_bg)))
            .centerCrop()
            .transform(CircleCrop())
            .into(mBinding.ivTheme)
        // The adapter is built with the bean's grayIcon.
        mAdapter = ThemeDetailAdapter(collectionPuzzleBean.grayIcon)
        mAdapter.listener = androidx.privacysandbox.ads.adservices.java.internal.a_2(mAdapter, this, 1)
        mBinding.rvList.adapter = mAdapter
        val dimen = resources.getDimensionPixelSize(R.dimen.theme_grid_spacing_v)
        val dimem = resources.getDimensionPixelSize(R.dimen.theme_grid_spacing_h)
        // The horizontal spacing goes first and the vertical spacing second.
        mBinding.rvList.addItemDecoration(GridItemSpacingDecoration(dimem,dimen))

        // Large and extra-large screens get three columns, all others two.
        val spanCount = if ((resources.configuration.screenLayout and
            Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
        ) 3 else 2
        mBinding.rvList.layoutManager = GridLayoutManager(this, spanCount)

        // Only ids whose cached state is 1 are counted. The result is 0 when imageIds is null.
        val filledCount = collectionPuzzleBean.imageIds?.count { UserImageHelper.instance.stateMap[it] == 1 } ?: 0
        mBinding.tvFinishedCount.text = filledCount.toString()
        mBinding.tvTotalCount.text = "/${collectionPuzzleBean.imageIds?.size}"
        mBinding.tvName.text = collectionPuzzleBean.name
        mBinding.tvDesc.text = collectionPuzzleBean.desc
        mBinding.clTop.setBackgroundColor(bgColor)
        updateShareLayout(filledCount!!)
        // The repository is read on IO and the UI is updated on Main; lifecycleScope cancels both
        // when the screen is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            val isRewarded = collectionRewardRepo.isRewarded(collectionPuzzleBean.id)
            withContext(Dispatchers.Main) {
           rewardCheckCoroutine(isRewarded,this@CollectionPuzzleDetailActivity,filledCount)
              }
        }
        mBinding.tvTitle.text = collectionPuzzleBean.name
        // The title bar background starts with alpha 0, and the scroll listener fades it in.
        mBinding.ivTitleBg.setBackgroundColor(Color.argb(0,red,green,blue))
        // The title text also starts fully transparent.
        mBinding.tvTitle.setTextColor(Color.parseColor("#00ffffff"))

        Glide.with(this)
                .load(themeUrl)
                .placeholder(R.mipmap.placeholder)
                .error(ColorDrawable(ColorResolver.getColor(AppContextHolder.getContext(), R.color.image_placeholder_bg)))
                .centerCrop()
                .transform(CircleCrop())
                .into(mBinding.ivTitleTheme)
        // The small header icon stays hidden until scrolling fades it in.
        mBinding.ivTitleTheme.alpha = 0F
        val viewId =resources.getDimensionPixelSize(R.dimen.impression_offset)
        // The helper receives the adapter's data list, with empty strings and null for its other
        // arguments.
        impressionHelper.attachTouchListener(mBinding.rvList,mBinding.nsvLayout,mAdapter.data,"","",null)
        mBinding.nsvLayout.run {
            setOnScrollChangeListener(object :NestedScrollView.OnScrollChangeListener{
                override fun onScrollChange(
                    v: NestedScrollView,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    // Scroll progress is scrollY divided by the impression_offset dimension,
                    // clamped to 0..1. For example, with an offset of 200 px and scrollY of 50,
                    // percent is 0.25 and alpha is 63.75, which becomes 63.
                    val percent = (scrollY/viewId.toFloat()).coerceIn(0F,1F)
                    val alpha = 255 * percent
                    // The same alpha drives the bar colour, the icon opacity and the white title
                    // text, so all three appear together.
                    mBinding.ivTitleBg.setBackgroundColor(Color.argb(alpha.toInt(),red,green,blue))
                    mBinding.ivTitleTheme.alpha = percent

                    mBinding.tvTitle.setTextColor(Color.argb(alpha.toInt(),255,255,255))
                }
            })
        }

    }


    override fun refreshConnectionState() {
        super.refreshConnectionState()
        // With an empty id no request is made.
        if (collectionPuzzleBean.id.isEmpty()) {
            return
        }
        // RxJava's two-argument subscribe sends each result to the action handler and any error to
        // the event handler.
        ApiClient.getApi()
            .getCollectionEventImages(collectionPuzzleBean.id)
            .compose(ResponseTransformer.transformer())
            .subscribe(CollectionPuzzleActionHandler(this, 0), CollectionPuzzleDetailEventHandler(this, 0))
    }

    @SuppressLint("CheckResult")
    fun updateShareLayout(size: Int) {
        // When imageIds is null, the null size never equals size, so the collect-more branch is
        // taken.
        if (collectionPuzzleBean.imageIds?.size != size) {
            mBinding.bottomShareLayout.visibility = View.GONE
            mBinding.tvCollectMore.visibility = View.VISIBLE
            return
        }
        mBinding.tvCollectMore.visibility = View.GONE
        mBinding.bottomShareLayout.visibility = View.VISIBLE
        mBinding.bottomShareLayout.setShareData(collectionPuzzleBean.name, themeUrl)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drop listeners first, then cancel, so no end callback runs against a destroyed screen.
        giftAnim?.removeAllListeners()
        giftAnim?.cancel()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshImageEvent(event: ImageRefreshEvent) {
        // Events without an image bean are ignored.
        event.imageBean ?: return
        // The count is recomputed from the state map rather than adjusted by one.
        val filledCount = collectionPuzzleBean.imageIds?.count { UserImageHelper.instance.stateMap[it] == 1 } ?: 0
        mBinding.tvFinishedCount.text = filledCount.toString()
        // Every grid row whose id matches the event's image is redrawn.
        mAdapter.data.forEachIndexed { index, data ->
            if (data.id == event.imageBean?.id) {
                mAdapter.notifyItemChanged(index)
            }
        }
        updateShareLayout(filledCount!!)
    }


    companion object {
        /**
         * Passes the bean as the serializable "DATA" extra that initData reads back.
         */
        fun start(context: Context, data: CollectionPuzzleBean,rowId:String) {
            val intent = Intent(context,CollectionPuzzleDetailActivity::class.java)
            intent.putExtra("DATA",data)
            // The rowId extra is added only when it is non-empty.
            if (rowId.isNotEmpty()) {
                intent.putExtra("rowId", rowId)
            }
            context.startActivity(intent)
        }
        fun checkReward(context: CollectionPuzzleDetailActivity) {
            // Runs CollectionPuzzleRewardJob on the IO dispatcher within the screen's
            // lifecycleScope, so it is cancelled with the screen.
            context.lifecycleScope.launch(Dispatchers.IO, block = CollectionPuzzleRewardJob(context))
        }

    }
}
