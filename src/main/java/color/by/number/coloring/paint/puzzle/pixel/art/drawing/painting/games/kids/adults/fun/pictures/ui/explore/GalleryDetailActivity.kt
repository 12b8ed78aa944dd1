/*
 * Shows one gallery. The GalleryBean passed in the intent supplies the title, description, cover
 * and background colour. The gallery's images are fetched from the API page by page into a
 * two-column staggered grid, and the grid's first row is a header view. initData must run before
 * initView, because initView reads galleryBean and backgroundColor. The pages counter is the only
 * paging state; loadData and the adapter's load-more listener both call fetchGalleryDetail, and
 * only a successful fetch advances it. An EventBus image-refresh event recounts the finished
 * images in the header and redraws the matching grid item.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.ui.explore

import android.annotation.SuppressLint
import com.jakewharton.rxbinding4.view.clicks
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import adapters.ImageAdapter

import api.ApiComposers
import api.ApiFactory

import base.BaseActivity

import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.ColorPaintApplication
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean.GalleryBean
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.db.AppDatabase

import com.bumptech.glide.Glide

import databinding.GalleryDetailBinding
import databinding.HeaderBinding

import decoration.GridSpacingItemDecoration

import event.ImageRefreshEvent

import ext.ScopeFactory
import ext.bindToLifecycle

import image.ImageSource

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import listener.ImageItemClickListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import util.ScreenUtils

import java.util.concurrent.TimeUnit

/**
 * 图集详情页
 */
class GalleryDetailActivity : BaseActivity() {
    companion object {
        const val INITIAL_PAGE: Int = 0

        /**
         * Puts the gallery under the "Data" key, which initData reads back as a Serializable, then
         * starts the activity from the caller's context.
         */
        @JvmStatic
        fun start(context: Context, galleryBean: GalleryBean) {
            val intent =
                Intent(context, GalleryDetailActivity::class.java).apply {
                    putExtra("Data", galleryBean)
                }
            context.startActivity(intent)
        }
    }

    private lateinit var mBinding: GalleryDetailBinding
    private lateinit var mHeaderBinding: HeaderBinding
    /**
     * Page index sent to the API. It equals INITIAL_PAGE only until the first successful response,
     * so it decides whether results replace the list or extend it.
     */
    private var pages: Int = INITIAL_PAGE
    private lateinit var galleryBean: GalleryBean
    private var galleryId = ""
    /**
     * Replaced by the gallery's parsed colour in initData.
     */
    private var backgroundColor = Color.BLACK

    private val adapter: ImageAdapter by lazy {
        ImageAdapter()
    }
    private val statusBarHeight: Int by lazy {
        ScreenUtils.getStatusBarHeight()
    }

    private val imageSource: ImageSource by lazy {
        ImageSource("discovery")
    }


    /**
     * The header is inflated on its own so that initView can add it to the adapter rather than to
     * the page layout.
     */
    override fun inflateView(): View {
        mBinding = GalleryDetailBinding.inflate(layoutInflater)
        mHeaderBinding = HeaderBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun isTransparentStatusBar(): Boolean = true

    override fun initData() {
        try {
            // A missing extra, a failed cast or a colour string Color.parseColor rejects all go to
            // the catch and close the page.
            galleryBean = intent.getSerializableExtra("Data") as GalleryBean
            galleryId = galleryBean.id
            backgroundColor = Color.parseColor(galleryBean.color)
        } catch (_: Exception) {
            finish()
        }
    }

    @SuppressLint("ResourceType")
    override fun initView() {
        val binding = mBinding
        // throttleFirst drops further back taps for one second after the first, and
        // bindToLifecycle ties the subscription to this activity.
        binding.ivBack.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .bindToLifecycle(this)
            .subscribe {
                finish()
            }
        // 设置头部填充
        binding.headerContainer.apply {
            // Because the status bar is transparent, the header container is given the status
            // bar's height so the content starts below it.
            val params = layoutParams
            params.height = statusBarHeight
            layoutParams = params
        }

        // 加载图片
        Glide.with(this).load(galleryBean.cover).centerCrop()
            .placeholder(2131689490)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(mBinding.coverLayout.ivCover)

        // The same gallery colour fills the root and the background view and tints the cover
        // overlay.
        mBinding.root.setBackgroundColor(backgroundColor)
        mBinding.ivBackground.setBackgroundColor(backgroundColor)
        mBinding.coverLayout.ivColorFilter.setColorFilter(backgroundColor)
        mBinding.recyclerView.apply {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            val spacing = context.resources.getDimensionPixelSize(2131165938)
            // The decoration is given the same span count of 2 as the layout manager.
            addItemDecoration(GridSpacingItemDecoration(2, spacing))
            adapter = this@GalleryDetailActivity.adapter.apply {
                loadMoreModule.apply {
                    isEnableLoadMore = true // 加载更多
                    isAutoLoadMore = true // 自动加载更多
                    // When load-more triggers it calls fetchGalleryDetail, and the pages counter
                    // decides which page is requested.
                    setOnLoadMoreListener { fetchGalleryDetail() }
                }
                // 点击事件
                setOnItemClickListener(ImageItemClickListener(this, this@GalleryDetailActivity))
                // 添加header
                mHeaderBinding.root.apply {
                    addHeaderView(this)
                }
            }
            galleryBean.imageList
            imageSource.attach(this, layoutManager as StaggeredGridLayoutManager, galleryBean.imageList)
            // 滑动监听
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Glide.with rejects a destroyed activity, so the callback returns early once
                    // the activity is finishing or destroyed.
                    if (this@GalleryDetailActivity.isFinishing || this@GalleryDetailActivity.isDestroyed) return
                    // Image requests pause while the list is dragged or flung and resume once
                    // scrolling becomes idle.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Glide.with(this@GalleryDetailActivity).resumeRequests()
                    } else {
                        Glide.with(this@GalleryDetailActivity).pauseRequests()
                    }
                }
            })
        }
        // 标题
        mBinding.tvTitle.text = galleryBean.name
        mHeaderBinding.tvDesc.visibility = View.VISIBLE
        mHeaderBinding.tvDesc.text = galleryBean.desc
        // When the gallery has no image ids the counter is hidden and no count is started.
        if (galleryBean.imageIds.isEmpty()) mHeaderBinding.civCount.visibility = View.GONE
        else {
            mHeaderBinding.civCount.visibility = View.VISIBLE
            checkFinishedInfo()
        }
    }

    override fun loadData() {
        // Both fetch callbacks hide this overlay again.
        mBinding.loadingLayout.root.visibility = View.VISIBLE
        fetchGalleryDetail()
    }

    // 计算已经完成数量
    private fun checkFinishedInfo() {
        // Counting runs on the IO dispatcher in the app-wide scope, and the label is set on the
        // main thread.
        ScopeFactory.appScope().launch(Dispatchers.IO) {
            AppDatabase.getInstance().collectionDao
            val finishCount =
                galleryBean.imageIds.count { id ->
                    val progress =
                        if (!TextUtils.isEmpty(id.trim()))
                            ColorPaintApplication.imageProgress[id] ?: 0
                        else 0
                    progress > 0
                }
            withContext(Dispatchers.Main) {
                // With 1 of 3 finished the label reads "1/3"; with none finished it shows only the
                // total, "3".
                val str = if (finishCount > 0) {
                    StringBuilder().append(finishCount).append('/')
                        .append(galleryBean.imageIds.size).toString()
                } else {
                    galleryBean.imageIds.size.toString()
                }
                mHeaderBinding.civCount.setImageCount(str)
            }
        }
    }


    // 状态更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshImageEvent(imageRefreshEvent: ImageRefreshEvent) {
        // The count is refreshed even when the event carries no image.
        checkFinishedInfo()
        val imageBean = imageRefreshEvent.image ?: return
        var index = 0
        adapter.data.forEach {
            if (it.id == imageBean.id) {
                // 有 header 时位置后移一位
                val position = if (adapter.hasHeaderLayout()) index + 1 else index
                adapter.notifyItemChanged(position)
                // Only the first item with a matching id is redrawn.
                return
            }
            index += 1
        }
    }

    private fun fetchGalleryDetail() {
        // Asks for 20 images of the current page of this gallery. The response goes through
        // ApiComposers.handleError and is bound to this activity's lifecycle.
        ApiFactory.getApi().getExploreDetail(
            galleryId, 20, pages
        )
            .compose(ApiComposers.handleError())
            .bindToLifecycle(this)
            .subscribe({ data ->
                mBinding.loadingLayout.root.visibility = View.GONE
                // Page INITIAL_PAGE replaces the list and later pages append. An empty page ends
                // load-more; otherwise load-more is marked complete so it can trigger again.
                if (pages == INITIAL_PAGE) adapter.setList(data.imageList) else adapter.addData(data.imageList)
                if (data.imageList.isEmpty()) adapter.loadMoreModule.loadMoreEnd()
                else adapter.loadMoreModule.loadMoreComplete()
                // pages advances only on success, so a page that failed is requested again on the
                // next load-more.
                pages++
            }, {
                mBinding.loadingLayout.root.visibility = View.GONE
                // pages stays unchanged here, so the same page is requested again.
                adapter.loadMoreModule.loadMoreFail()
            })
    }
}
