/*
 * Shows one gallery: a square cover image, a header with the gallery's name and description, and a
 * staggered grid of the gallery's images loaded page by page from the API. fromIntent reads the
 * gallery bean and row id from the start intent, fromCreate builds the views and wires the
 * adapter, and fromData shows the loading state and requests the first page. loadImages is shared
 * by that first request and the adapter's auto load-more callback, and both advance the same page
 * counter. Image refresh events from the event bus redraw the matching cell, and tapping a cell
 * opens the painting screen with the image and row id.
 */
package color.by.number.coloring.pictures.ui.explore

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import base.BaseActivity
import app.core.getScreenWidth
import app.melvenix.checkFinishedInfo
import app.databinding.ActivityGalleryDetailBinding
import app.databinding.GalleryHeaderBinding
import app.decoration.GridItemSpacingDecoration
import event.ImageRefreshEvent
import app.mine.bindLifecycle
import app.paint.ImageImpressionHelper
import app.paint.PaintLauncher
import app.ui2.RectangularImageAdapter
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.GalleryBean
import color.by.number.coloring.pictures.bean.ImageBean
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding4.view.clicks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.ApiClient
import network.ResponseTransformer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import java.util.concurrent.TimeUnit

class GalleryDetailActivity : BaseActivity() {

    lateinit var mBinding: ActivityGalleryDetailBinding
    lateinit var mHeaderBinding: GalleryHeaderBinding
    private val adapterDelegate = lazy { RectangularImageAdapter() }
    val adapter get() = adapterDelegate.value
    /**
     * The cover's height equals the screen width, so the cover area is square; it is computed
     * once, on first use.
     */
    private val coverHeight: Int by lazy { getScreenWidth(this) }
    private var galleryId = ""
    private var backgroundColor = Color.BLACK
    lateinit var galleryBean: GalleryBean
    /**
     * Zero-based page index sent with each request of 20 images; it grows only after a successful
     * response, so after a failure the same page is requested again.
     */
    var page = 0
    lateinit var rowId: String
    val discoveryHelper by lazy { ImageImpressionHelper("discovery") }

    override fun fromView(): View {
        mBinding = ActivityGalleryDetailBinding.inflate(layoutInflater)
        mHeaderBinding = GalleryHeaderBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun fromIntent() {
        try {
            // A missing extra, a failed cast or an unparsable color string throws, and the
            // activity finishes. If only parseColor fails, galleryBean is already set and
            // backgroundColor stays black.
            galleryBean = intent.getSerializableExtra(Data) as GalleryBean
            rowId = intent.getSerializableExtra(RowId) as String
            galleryId = galleryBean.id
            backgroundColor = Color.parseColor(galleryBean.color)
        } catch (e: Exception) {
            finish()
        }
    }

    @SuppressLint("ResourceType")
    override fun fromCreate() {
        // Catches the case where fromIntent failed before galleryBean was assigned; finish() alone
        // does not stop the rest of this setup, so the return is needed.
        if (!this::galleryBean.isInitialized) {
            finish()
            return
        }
        // throttleFirst passes the first tap and drops further taps for one second, so a double
        // tap finishes only once.
        mBinding.ivBack.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .bindLifecycle(this)
            .subscribe {
                finish()
            }

        mBinding.appBar.layoutParams = mBinding.appBar.layoutParams.apply {
            height = this@GalleryDetailActivity.coverHeight
        }
        Glide.with(this)
            .load(galleryBean.cover)
            .centerCrop()
            .placeholder(R.raw.ic_default_pk)
            .transition(
                DrawableTransitionOptions.withCrossFade()
            )
            .into(mBinding.scrollContent.cover)

        mBinding.root.setBackgroundColor(backgroundColor)
        mBinding.scrollContent.colorFilter.setColorFilter(backgroundColor)

        mBinding.recyclerView.run {
            val margin = context.resources.getDimensionPixelSize(R.dimen.dp_8)
            val padding = context.resources.getDimensionPixelSize(R.dimen.dp_8)
            // Large and extra-large screens get three columns
            val spans = if ((applicationContext.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) 3 else 2
            layoutManager = StaggeredGridLayoutManager(
                spans,
                StaggeredGridLayoutManager.VERTICAL
            )
            addItemDecoration(GridItemSpacingDecoration(padding, margin))

            val galleryAdapter = this@GalleryDetailActivity.adapter
            // With auto load-more on, the adapter calls loadImages by itself as the list nears its
            // end.
            galleryAdapter.loadMoreModule.run {
                this.isEnableLoadMore = true
                this.isAutoLoadMore = true
                setOnLoadMoreListener {
                    loadImages()
                }
            }

            galleryAdapter.onItemClick = { position ->
                PaintLauncher.start(
                    this@GalleryDetailActivity,
                    galleryAdapter.data[position] as ImageBean,
                    rowId
                )
            }

            galleryAdapter.addHeaderView(mHeaderBinding.root)

            adapter = galleryAdapter

            galleryBean.imageList
            // Impression tracking is given the bean's own imageList, not the pages that are
            // fetched later.
            discoveryHelper.addStaggeredListener(
                this,
                layoutManager as StaggeredGridLayoutManager,
                galleryBean.imageList,
                galleryBean.id
            )

        }
        mHeaderBinding.run {
            name.text = galleryBean.name
            desc.visibility = View.VISIBLE
            desc.text = galleryBean.desc
            // The count view is shown only when the gallery has image ids. Finished info is then
            // checked on the IO dispatcher, off the main thread.
            if (galleryBean.imageIds.isEmpty()) {
                civCount.visibility = View.GONE
            } else {
                civCount.visibility = View.VISIBLE
                lifecycleScope.launch(Dispatchers.IO) {
                    checkFinishedInfo(this@GalleryDetailActivity)
                }
            }
        }
    }

    override fun fromData() {
        mBinding.loadingState.root.visibility = View.VISIBLE
        mBinding.emptyState.root.visibility = View.GONE
        loadImages()
    }

    private fun loadImages() {
        ApiClient.getApi()
            .getGalleryImages(galleryId, 20, page)
            .compose(ResponseTransformer.transformer()).map { it.imageList }
            .bindLifecycle(this)
            .subscribe({
                // Re-enables load-more for the first page, in case an earlier empty first response
                // turned it off.
                if (page == 0) {
                    adapter.loadMoreModule.isEnableLoadMore = true
                }
                page++
                adapter.addData(if (it.isNullOrEmpty()) emptyList() else it)
                // For example, if the first response is empty, page becomes 1, the list is marked
                // ended, load-more is turned off and the empty state shows. An empty page 3 only
                // marks the end.
                if (it.isNullOrEmpty()) {
                    adapter.loadMoreModule.loadMoreEnd()
                    if (page == 1) {
                        adapter.loadMoreModule.isEnableLoadMore = false
                    }
                } else {
                    adapter.loadMoreModule.loadMoreComplete()
                }
                val isEmpty = adapter.data.isEmpty()
                mBinding.emptyState.root.visibility = if (isEmpty) View.VISIBLE else View.GONE
                mBinding.loadingState.root.visibility = View.GONE
            }, {
                // On failure page is not incremented, and the empty state shows only if nothing
                // was loaded before.
                adapter.loadMoreModule.loadMoreFail()
                mBinding.loadingState.root.visibility = View.GONE
                mBinding.emptyState.root.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
            })
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshImageEvent(imageRefreshEvent: ImageRefreshEvent) {
        // Finished info is refreshed for every event, even one that carries no image.
        lifecycleScope.launch(Dispatchers.IO) {
            checkFinishedInfo(this@GalleryDetailActivity)
        }
        if (imageRefreshEvent.image == null) return
        adapter.data.forEachIndexed { index, obj ->
            val image = obj as ImageBean
            if (image.id == imageRefreshEvent.image?.id) {
                // The header takes adapter position 0, so data index 3 is redrawn at position 4.
                val offset = if (adapter.hasHeaderLayout()) 1 else 0
                adapter.notifyItemChanged(index + offset)
                // A non-local return from the inline forEachIndexed: it leaves onRefreshImageEvent
                // after the first match.
                return
            }
        }
    }


    override fun isTransparentStatusBar(): Boolean {
        return true
    }

    companion object {
        private const val Data = "Data"
        private const val RowId = "RowId"
        /**
         * The bean goes into the intent as a Serializable extra, which matches how fromIntent
         * reads it back.
         */
        fun start(context: Context, galleryBean: GalleryBean, rowId: String) {
            context.startActivity(
                Intent(context, GalleryDetailActivity::class.java)
                    .apply {
                        putExtra(Data, galleryBean)
                        putExtra(RowId, rowId)
                    }
            )
        }
    }


}
