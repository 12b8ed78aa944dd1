/*
 * Shows the user's images in a staggered grid with paged load-more and keeps that list in step
 * with EventBus events. onCreateView inflates the binding and gets MineViewModel, onViewCreated
 * builds the grid and adapter, and initLoader sets a loading view and starts the first load.
 * loadImages runs a job on the view model's scope (on IO) that fetches 10 images from offset
 * loadedCount; its callback drops duplicates, ends or completes load-more, shows an empty state or
 * adds rows, and moves the offset. Refresh and finished events go to refreshImage, which, holding
 * the mutex, inserts, replaces or removes one row.
 */
package app.mine

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.callbacks.ImageListAdapter
import app.core2.ClientUtils
import app.data.ImageInfoRepository
import app.data.RegionCache
import app.databinding.FragmentMineBinding
import app.decoration.SpaceItemDecoration
import app.event.ImageCountEvent
import event.ImageFinishedEvent
import event.ImageRefreshEvent
import event.RefreshUIEvent
import com.blankj.utilcode.util.LogUtils
import app.paint.ImageImpressionHelper
import app.ui.placeholder.StatusPlaceholder
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import library.LibraryViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import userimage.UserImageHelper

class WorkListFragment : StatusPlaceholder() {
    private lateinit var rootView: FragmentMineBinding
    var imageAdapter: ImageListAdapter? = null

    /**
     * Set only when tabIndex is 1; it makes loadImages use CompletedImageListCollector instead of
     * ColoringImageListJob.
     */
    private var usePagedLoad = false
    /**
     * Read from the "index" argument; refreshImage applies one set of rules for 0 and another for
     * every other value.
     */
    private var tabIndex = 0
    private lateinit var mainFragmentVM: MineViewModel
    /**
     * refreshImage reads countByImageId from it; on tab 0 a zero count makes the image be removed
     * or skipped.
     */
    private val loadingCounter = RegionCache(0)
    private val imageInfoRepository = ImageInfoRepository()
    private val libraryHelper = ImageImpressionHelper("library")

    // Serializes concurrent image refreshes
    private val config = ClientUtils.createConfig() as Mutex
    /**
     * Offset for the next load job; it grows by the raw page size and goes back to 0 in
     * onRefreshUIEvent.
     */
    private var loadedCount = 0

    private val viewModel: LibraryViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        rootView = FragmentMineBinding.inflate(inflater, container, false)
        mainFragmentVM = ViewModelProvider(this)[MineViewModel::class.java]
        return rootView.root
    }

    override fun readArguments() {
        val args = getArguments()
        // A missing "index" yields -1, which neither turns on paging nor matches tab 0.
        tabIndex = args?.getInt("index", -1)!!
        if (tabIndex == 1) {
            usePagedLoad = true
        }
    }

    override fun initLoader() {
        // Needs the adapter created in onViewCreated; the transparent loading view stays until
        // loaded data or an empty state replaces it.
        imageAdapter!!.emptyView = getLoadingViewWithColor(Color.TRANSPARENT)
        libraryHelper.addStaggeredListener(
            rootView.recyclerView,
            rootView.recyclerView.layoutManager as StaggeredGridLayoutManager,
            imageAdapter!!.data
        )
        // Loading needs mainFragmentVM, which is only set in onCreateView.
        if (isAdded && ::mainFragmentVM.isInitialized) {
            loadImages()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        val spaceDimen = context!!.resources.getDimensionPixelSize(R.dimen.list_item_space)
        // Large or xlarge screen layouts get 3 columns; normal and small get 2.
        val columnCount =
            if (context != null && (requireContext().resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) 3 else 2

        rootView.recyclerView.setLayoutManager(
            StaggeredGridLayoutManager(
                columnCount,
                StaggeredGridLayoutManager.VERTICAL
            )
        )
        rootView.recyclerView.addItemDecoration(
            SpaceItemDecoration(spaceDimen)
        )
        imageAdapter = ImageListAdapter(requireActivity(), "mine", true)
        // Load-more fires on its own, even when the first page doesn't fill the screen; each time
        // it calls loadImages with the current loadedCount.
        imageAdapter!!.loadMoreModule.apply {
            isEnableLoadMore = true
            isAutoLoadMore = true
            isEnableLoadMoreIfNotFullPage = true
            setOnLoadMoreListener { loadImages() }
        }
        rootView.recyclerView.setAdapter(imageAdapter)
        rootView.recyclerView.setRecycledViewPool(viewModel.recycledViewPool)
        // Returning false passes every touch on to the RecyclerView's own handling.
        rootView.recyclerView
            .setOnTouchListener(View.OnTouchListener { _: View?, _: MotionEvent? -> false })
    }

    override val isLoadEnabled: Boolean
        get() = true

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        imageAdapter?.hideHint()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshImageEvent(imageRefreshEvent: ImageRefreshEvent) {
        LogUtils.log(LogUtils.V, "viewModel", "--onRefreshImageEvent")
        refreshImage(imageRefreshEvent.imageBean)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUIEvent(refreshUIEvent: RefreshUIEvent) {
        // Resetting the offset and clearing first lets the paged branch treat the reload as a
        // first page and call setNewData.
        loadedCount = 0
        imageAdapter?.data?.clear()
        loadImages()
    }

    override fun refreshConnectionState() {}

    private fun loadImages() {
        if (usePagedLoad) {
            val loadJob = CompletedImageListCollector(
                mainFragmentVM,
                loadedCount,
                10
            ) { images ->
                val filtered = ArrayList<ImageBean>()
                for (image in images) {
                    // Skips images already in the adapter (by id: each load makes new beans), so a
                    // page that overlaps earlier data adds no duplicates.
                    if (imageAdapter?.data?.none { it.id == image.id } == true) {
                        filtered.add(image)
                    }
                }
                // A short page ends load-more, judged by the raw count before filtering: offset 20
                // with 7 results calls loadMoreEnd, and loadedCount becomes 27.
                if (images.size < 10) {
                    imageAdapter?.loadMoreModule?.loadMoreEnd()
                } else {
                    imageAdapter?.loadMoreModule?.loadMoreComplete()
                }
                if (filtered.isEmpty()) {
                    // requireContext throws when the fragment is detached, so runCatching keeps
                    // that failure from escaping the callback.
                    runCatching {
                        val emptyView = showEmptyState(
                            requireContext().getResources().getString(R.string.status_empty),
                            requireContext().getResources().getString(R.string.empty_scrath_info),
                            0,
                            PostEventAction
                        )
                        if (emptyView != null) {
                            imageAdapter?.emptyView = emptyView
                        }
                    }
                } else {
                    // With offset 0 the page replaces the adapter data; later pages are appended.
                    if (loadedCount == 0) {
                        imageAdapter?.setNewData(filtered)
                    } else {
                        imageAdapter?.addData(filtered)
                    }
                }
                // Duplicates still count toward the offset: a page of 10 with 3 already shown adds
                // 7 rows and moves the offset by 10.
                loadedCount = loadedCount + images.size
            }
            mainFragmentVM.viewModelScope.launch(Dispatchers.IO, block = loadJob)
        } else {
            // Same page size and end rule as above, but with its own empty text and action, and
            // pages are always appended.
            val loadJob = ColoringImageListJob(
                mainFragmentVM,
                loadedCount,
                10
            ) { images ->
                val filtered = ArrayList<ImageBean>()
                for (image in images) {
                    if (imageAdapter?.data?.none { it.id == image.id } == true) filtered.add(image)
                }
                if (images.size < 10) {
                    imageAdapter?.loadMoreModule?.loadMoreEnd()
                } else {
                    imageAdapter?.loadMoreModule?.loadMoreComplete()
                }
                if (filtered.isEmpty()) {
                    runCatching {
                        val emptyView = showEmptyState(
                            requireContext().getResources()
                                .getString(R.string.status_no_finish),
                            requireContext().getResources().getString(R.string.empty_scrath_info),
                            0,
                            PostEventActionAlt
                        )
                        if (emptyView != null) {
                            imageAdapter?.emptyView = emptyView
                        }
                    }
                } else {
                    imageAdapter?.addData(filtered)
                }
                loadedCount = loadedCount + images.size
            }
            mainFragmentVM.viewModelScope.launch(Dispatchers.IO, block = loadJob)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateDataEvent(imageUpdateEvent: ImageFinishedEvent) {
        LogUtils.log(LogUtils.V, "viewModel", "--updateDataEvent")
        refreshImage(imageUpdateEvent.imageBean)
    }

    fun refreshImage(imageBean: ImageBean?) {
        // Beans without an id are ignored.
        if (imageBean?.id == null) {
            return
        }

        lifecycleScope.launch(Dispatchers.Main) {
            config.withLock<Unit> {
                // The repository lookup and the loading count are both read on IO before the
                // adapter is touched.
                val (localBean, loadingCount) = withContext(Dispatchers.IO) {
                    toImageBean(imageBean.id) to loadingCounter.countByImageId(imageBean.id)
                }
                val adapter = imageAdapter ?: return@withLock
                val data = adapter.data ?: return@withLock
                // Stays -1 when the id is absent; if the id appears twice, the last position wins.
                var matchIndex = -1
                var index = 0
                for (bean in data) {
                    if (bean.id == imageBean.id) {
                        matchIndex = index
                    }
                    index++
                }
                LogUtils.log(LogUtils.V, "Reset---", "targetIndex = $matchIndex  imageBean.id = ${imageBean.id}")
                // Tab 0 rules for an unfinished image: absent with count 0 does nothing; absent
                // with a count is inserted at the top; present with count 0 is removed; present
                // with a count is replaced by the fresh bean. A finished image is removed, which
                // does nothing when matchIndex is -1.
                if (tabIndex == 0) {
                    if (!UserImageHelper.instance.allFinishImageMap.containsKey(imageBean.id)) {
                        if (matchIndex == -1) {
                            if (loadingCount == 0) return@withLock
                            insertImage(localBean)
                        } else if (loadingCount == 0) {
                            replaceImageAt(null, 2, matchIndex)
                        } else {
                            replaceImageAt(localBean, 0, matchIndex)
                        }
                    } else {
                        replaceImageAt(null, 2, matchIndex)
                    }
                    // Posts the list size after the change. The early return on the absent,
                    // count-0 path skips this post.
                    EventBus.getDefault().post(ImageCountEvent(imageAdapter!!.data.size))
                    return@withLock
                }
                // For other tabs: an unfinished image is removed, a finished one that is absent is
                // inserted at the top, and one already shown is only redrawn.
                if (!UserImageHelper.instance.allFinishImageMap.containsKey(imageBean.id)) {
                    replaceImageAt(null, 2, matchIndex)
                } else if (matchIndex == -1) {
                    insertImage(localBean)
                } else {
                    withContext(Dispatchers.Main) { imageAdapter?.notifyItemChanged(matchIndex) }
                }
            }
        }
    }

    // Type 0 replaces the item at matchIndex, 1 inserts localBean, 2 removes the item at matchIndex
    private suspend fun replaceImageAt(
        localBean: ImageBean?, hideHintType: Int, matchIndex: Int
    ) {
        // Adapter changes must run on the main thread; the search above also runs there.
        withContext(Dispatchers.Main) {
            val adapter = imageAdapter ?: return@withContext
            when (hideHintType) {
                // Each branch checks its inputs, so a null bean or an index of -1 turns the call
                // into a no-op.
                0 -> if (localBean != null && matchIndex >= 0) adapter.setData(matchIndex, localBean)
                1 -> if (localBean != null) adapter.addData(0, localBean)
                2 -> if (matchIndex >= 0) adapter.removeAt(matchIndex)
            }
        }
    }

    private suspend fun insertImage(localBean: ImageBean?) {
        // Index -1 is passed because type 1 always inserts at position 0.
        replaceImageAt(localBean, 1, -1)
    }

    /**
     * Copies the stored record into a new ImageBean. If no record is found, an empty bean with no
     * id comes back, and insertImage still adds that bean as a row. Null square and key become
     * empty strings. Categories are split on commas, so "a,b" gives [a, b]; they stay unset when
     * null or empty.
     */
    private fun toImageBean(imageId: String?): ImageBean {
        val imageInfo = imageInfoRepository.getById(imageId)
        val imageBean = ImageBean()
        if (imageInfo != null) {
            imageBean.id = imageInfo.imageId
            imageBean.name = imageInfo.name
            imageBean.date = imageInfo.date
            imageBean.zip_path = imageInfo.path
            imageBean.type = imageInfo.type
            imageBean.thumbnail = imageInfo.thumbnail
            imageBean.square = if (imageInfo.square != null) imageInfo.square else ""
            imageBean.key = if (imageInfo.key != null) imageInfo.key else ""
            imageBean.cells = imageInfo.cellCount
            if (imageInfo.categories != null && imageInfo.categories.isNotEmpty()) {
                val split = imageInfo.categories.split(",")
                imageBean.categories = split.toMutableList()
            }
        }
        return imageBean
    }

    companion object {

    }
}
