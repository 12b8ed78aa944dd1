/*
 * Shows one category's images in a staggered grid, paged from the library API and backed by a JSON
 * cache kept per category. Each load builds an Observable that can first emit the cached
 * ImageResponse, flagged isCache, and then the network response, which is written back to the
 * cache when its JSON differs; results go to an EventRouter and errors go to showNetworkView.
 * setImgListResp stamps the category key on each image, may drop images by their saved progress,
 * then fills the adapter and advances the shared page offset. EventBus handlers reload from offset
 * 0 or redraw single rows.
 */
package library

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.CategoryBean
import color.by.number.coloring.pictures.bean.HttpResult
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.bean.ImageResponse
import color.by.number.coloring.pictures.ui.main.MainActivity
import com.bumptech.glide.Glide
import com.google.gson.Gson
import app.core.TimingRegistry
import app.core.KvStore
import app.databinding.FragmentMineBinding
import app.callbacks.ImageListAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import userimage.UserImageHelper
import org.greenrobot.eventbus.ThreadMode
import cache.JsonCache
import app.loadmore.LoadMoreFooter
import event.ImageRefreshEvent
import event.RefreshUIEvent
import event.SwitchShowCompletedImagesEvent
import network.ApiClient
import network.ResponseTransformer
import app.decoration.SpaceItemDecoration
import app.paint.ImageImpressionHelper
import app.ui.placeholder.StatusPlaceholder
import com.blankj.utilcode.util.LogUtils
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Action
import org.greenrobot.eventbus.Subscribe
import app.dispatch2.EventRouter

class CategoryFragment : StatusPlaceholder() {

    private lateinit var binding: FragmentMineBinding
    /**
     * Created in onViewCreated; nullable, so most uses go through ?. and do nothing before it
     * exists.
     */
    @JvmField var adapter: ImageListAdapter? = null

    fun getAdapter() = adapter
    private val viewModel: LibraryViewModel by viewModels()
    /**
     * Set from the "categoryBean" argument; its id goes both to the API and to the end of the
     * cache key.
     */
    internal var category: CategoryBean? = null
    /**
     * Offset sent to getLibraryImages; it counts loaded items rather than pages: a live page of 20
     * with 2 items whose checkFeaturedTag is true moves it from 0 to 18.
     */
    private var page: Int = 0
    private val disposables = CompositeDisposable()
    private val pageSize: Int = 20
    private val exposureTracker = ImageImpressionHelper("library")
    /**
     * Makes the delayed exposure report in setAdapterData run once per fragment instance.
     */
    private var dataLoaded: Boolean = false
    /**
     * Copy of the "hide_finished_img" setting, default true; it is re-read in initRecyclerView and
     * switchShowCompletedImagesEvent and decides whether setImgListResp filters by progress.
     */
    private var hideFinished: Boolean = false
    @JvmField var pendingRefresh: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentMineBinding.inflate(inflater, container, false)
        val view = binding.root
        return view
    }

    override fun initRecyclerView() {
        // Starts paging over from offset 0 and takes up the current setting before any load.
        page = 0
        hideFinished = KvStore.getInstance().getBooleanOrDefault("hide_finished_img", true)
        // Reaching the footer loads the next page from the current page offset, with the cache
        // read and write skipped.
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            loadData(true)
        }
        adapter?.loadMoreModule?. let {
            it.loadMoreView = LoadMoreFooter()
            // With auto load-more on, a preload number of 5 starts the next request while five
            // items are still left before the end.
            it.preLoadNumber = 5
            it.isEnableLoadMore = true
            it.isAutoLoadMore = true
        }
        // The pool lives in the ViewModel, so it outlasts this fragment's view.
        binding.recyclerView.setRecycledViewPool(viewModel.recycledViewPool)

        binding.recyclerView.setOnTouchListener { _, _ ->
            false
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Glide requests are paused while the list moves and resumed once it comes to
                // rest, so images are fetched only for rows that stay on screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtils.log(LogUtils.V, "initRecyclerView恢复Glide加载图片")
                    Glide.with(this@CategoryFragment).resumeRequests()
                } else {
                    LogUtils.log(LogUtils.V, "initRecyclerView禁止Glide加载图片")
                    // 滑动时禁止加载图片
                    Glide.with(this@CategoryFragment).pauseRequests()
                }
            }
        })
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)


        // context!! throws if the fragment is not attached at this point.
        val recyclerViewDivider = context!!.resources.getDimensionPixelSize(R.dimen.item_line_space)

        var columnCount = 2
        if (context != null) {
            // Infix and binds tighter than <, so the masked size class is compared: small and
            // normal screens get 2 columns, large and xlarge get 3.
            if (requireContext().resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK < Configuration.SCREENLAYOUT_SIZE_LARGE) {
                columnCount = 2
            } else {
                columnCount = 3
            }
        }

        val layoutManager = StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL)
        binding.recyclerView.layoutManager = layoutManager

        binding.recyclerView.addItemDecoration(SpaceItemDecoration(recyclerViewDivider))

        adapter = ImageListAdapter(requireActivity(), "library", false)
        binding.recyclerView.adapter = adapter

        // A loading view stands in as the empty view until the first data replaces it.
        adapter!!.setEmptyView(getLoadingViewWithColor(0))

        // The tracker is handed the adapter's data list together with the layout manager.
        exposureTracker.addStaggeredListener(binding.recyclerView, layoutManager, adapter!!.data)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun refreshConnectionState() {
        super.refreshConnectionState()
        // Every reconnect reloads from the first offset.
        page = 0
        LogUtils.log(LogUtils.V, "MainLoad", "执行一遍lazyLoad")
        // With no category id but an advertising image id, that image and the first library page
        // are fetched together, and the image is shown first.
        if ((category?.id.isNullOrEmpty()) && !TextUtils.isEmpty(MainActivity.advertisingImageId)) {
            // With a null id the StringBuilder appends the text null, so the key still differs
            // from a keyed category's.
            val key = StringBuilder("key_cache_image_list_v2").append(category?.id).toString()
            // zip needs both requests to succeed; an error from either one fails the pair and
            // reaches showNetworkView.
            disposables.add(Observable.zip(ApiClient.getApi().getImageDetail(MainActivity.advertisingImageId),
                ApiClient.getApi().getLibraryImages(category?.id, pageSize, page, MainActivity.guideLabel),
                { imageResult: HttpResult<ImageBean>, imageResult2: HttpResult<ImageResponse> ->
                    // The picture goes to the head of the page's image list, when the page has one.
                    (imageResult2.data.imageList as MutableList<ImageBean>?)?.add(0, imageResult.data)
                    // The head image is added before the cache step, so the JSON written to the
                    // cache holds it too.
                    imageResult2
                }
            ).compose(ResponseTransformer.transformer()).observeOn(Schedulers.io()).compose { resourceObservable ->
                Observable.create(ObservableOnSubscribe<ImageResponse> { emitter ->
                    var cache: String = ""
                    if (true) {
                        // In this path the cache is read and written on every call, as loadData
                        // does when passed false.
                        cache = JsonCache.getJson(key)
                        if (!TextUtils.isEmpty(cache)) {
                            Gson().fromJson(cache, ImageResponse::class.java)!!.also {
                                if (it is ImageResponse) {
                                    it.isCache = true
                                }
                                emitter.onNext(it)
                            }
                        }
                    }
                    emitter.setDisposable(resourceObservable.subscribe(Consumer<ImageResponse> {
                        if (true) {
                            val content = Gson().toJson(it)
                            if (!TextUtils.equals(content, cache)) {
                                JsonCache.setCache(key, content)
                            }
                            if (it is ImageResponse) {
                                it.isCache = false
                            }
                            emitter.onNext(it)
                        } else {
                            emitter.onNext(it)
                        }
                    }, Consumer<Throwable> { a -> emitter.onError(a) }, Action { emitter.onComplete() }))
                }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            }.subscribe(EventRouter(this, 7), {
                showNetworkView(it)
            }))
        } else {
            // loadData(false) reads the cache first, since page is 0 here.
            loadData(false)
        }
    }

    /**
     * Passing true skips both reading and writing the cache; all pages share one key, so a later
     * page written there would replace the first page and be replayed on the next start.
     */
    fun loadData(isCache: Boolean) {
        TimingRegistry.markBegin(TimingRegistry.getStatistics1())
        val key = StringBuilder("key_cache_image_list_v2").append(category?.id).toString()
        disposables.add(ApiClient.getApi().getLibraryImages(category?.id, pageSize, page, MainActivity.guideLabel
        ).compose(ResponseTransformer.transformer()
        ).observeOn(Schedulers.io()
        ).compose {
            // Runs on the io scheduler: the cached response, when present, is emitted before the
            // network subscription starts, and disposing the emitter disposes that subscription
            // through setDisposable.
            Observable.create(
                ObservableOnSubscribe<ImageResponse> { emitter ->
                    var cache: String = ""
                    if (!isCache) {
                        cache = JsonCache.getJson(key)
                        if (!TextUtils.isEmpty(cache)) {
                            Gson().fromJson(cache, ImageResponse::class.java)!!.also {
                                if (it is ImageResponse) {
                                    // The flag tells setAdapterData to replace the list and keeps
                                    // setImgListResp from moving page.
                                    it.isCache = true
                                }
                                emitter.onNext(it)
                            }
                        }
                    }
                    emitter.setDisposable(it.subscribe(Consumer<ImageResponse> {
                        if (!isCache) {
                            val content = Gson().toJson(it)
                            // The write happens only when the new JSON text differs from the
                            // cached text read above; with no cache the text is empty and the
                            // write happens.
                            if (!TextUtils.equals(content, cache)) {
                                JsonCache.setCache(key, content)
                            }
                            if (it is ImageResponse) {
                                it.isCache = false
                            }
                            emitter.onNext(it)
                        } else {
                            emitter.onNext(it)
                        }
                    }, Consumer<Throwable> { a -> emitter.onError(a) }, Action { emitter.onComplete() }))
                }
            ).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }.subscribe(EventRouter(this, 7), {
            showNetworkView(it)
        }))
    }

    fun setAdapterData(cache: Boolean, mutableList: MutableList<ImageBean>) {
        // A cached response or any response at offset 0 replaces the list, so the live first page
        // overwrites its cached copy; live later pages are appended.
        if (!cache && page != 0) {
            adapter?.addData(mutableList)
        } else {
            adapter?.setList(mutableList)
            if (!dataLoaded) {
                dataLoaded = true
                // Tied to lifecycleScope, so the report is dropped if the fragment is destroyed
                // within the 3-second wait.
                lifecycleScope.launch(Dispatchers.Main) {
                    delay(3000)
                    adapter?.data?. let {
                        exposureTracker.reportFromStart(it, 5)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the CompositeDisposable disposes every pending request while leaving it usable
        // for later adds.
        adapter?.data?.clear()
        disposables.clear()
    }

    override fun onPause() {
        super.onPause()
        adapter?.hideHint()
    }

    override fun readArguments() {
        // The cast is non-null, so a missing "categoryBean" argument throws here.
        category = arguments?.getSerializable("categoryBean") as CategoryBean
    }

    override fun useLazyLoad(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    fun onRefreshImageEvent(imageRefreshEvent: ImageRefreshEvent) {
        val imageBean = imageRefreshEvent.image
        // With no adapter yet the event is ignored.
        val list = adapter?.data ?: return

        for (i in 0 until list.size) {
            val value = list[i]
            // Only the first row whose id matches is updated, then the loop breaks.
            if (TextUtils.equals(value.id, imageBean?.id)) {
                if (!hideFinished) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        // Progress is read on the IO dispatcher; a positive value triggers
                        // refreshItem, anything else a plain notifyItemChanged, both on the main
                        // thread.
                        val progress = UserImageHelper.instance.saveFinishedImgId[value.id]
                        withContext(Dispatchers.Main) {
                            if (progress != null && progress > 0) {
                                adapter?.refreshItem(i)
                            } else {
                                adapter?.notifyItemChanged(i)
                            }
                        }
                    }
                } else {
                    adapter?.notifyItemChanged(i)
                }
                break
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUIEvent(refreshUIEvent: RefreshUIEvent) {
        // Reload from offset 0 with the cache read first and the live result written back.
        page = 0
        loadData(false)
    }

    fun setImgListResp(imageResponse: ImageResponse) {
        // A null or empty list goes to the empty-view branch at the bottom.
        if (imageResponse.imageList != null && imageResponse.imageList!!.isNotEmpty()) {
            if (!hideFinished) {
                // Filtering runs on the IO dispatcher; the adapter is touched only after switching
                // back to Main.
                lifecycleScope.launch(Dispatchers.IO) {
                    val newList = mutableListOf<ImageBean>()
                    if (!imageResponse.imageList.isNullOrEmpty()) {
                        imageResponse.imageList!!.forEach {
                            it.categoryKey = category!!.key
                            // Images with no saved progress, or a progress of zero or less, are
                            // kept; a positive progress drops the image: 20 images with 3 positive
                            // leave 17.
                            val progress = UserImageHelper.instance.saveFinishedImgId[it.id]
                            if (progress != null) {
                                if (progress <= 0) {
                                    newList.add(it)
                                }
                                return@forEach
                            }
                            newList.add(it)
                        }
                    }
                    val list = newList
                    withContext(Dispatchers.Main) {
                        // If filtering leaves nothing from a live page, the offset advances and the
                        // next page is requested; otherwise this counts as the end of the list.
                        // runCatching guards getString, which throws when the fragment is no
                        // longer attached.
                        val step = imageResponse.imageList?.count {
                            !it.checkFeaturedTag()
                        } ?: 0
                        if (list.isEmpty() && !imageResponse.isCache && step > 0) {
                            page += step
                            loadData(true)
                        } else if (list.isEmpty()) {
                            adapter?.loadMoreModule?.loadMoreEnd()
                            runCatching {
                                val string = getString(R.string.str_no_more_data)
                                val view = createStatusView(string, R.drawable.logo, marginTop = 0)
                                if (view != null) {
                                    adapter?.setEmptyView(view)
                                }
                            }
                        } else {
                            // page still grows by the unfiltered non-featured count, not by the
                            // size of the filtered list.
                            setAdapterData(imageResponse.isCache, list)
                            if (!imageResponse.isCache) {
                                // 数据分页
                                page += step
                            }
                        }
                    }
                }
            } else {
                // With the setting true, no progress lookup is made and the page is applied at
                // once on the calling thread.
                imageResponse.imageList!!.forEach {
                    it.categoryKey = category!!.key
                }
                setAdapterData(imageResponse.isCache, imageResponse.imageList!!.toMutableList())
                if (!imageResponse.isCache) {
                    // 数据分页
                    page += imageResponse.imageList!!.count {
                        !it.checkFeaturedTag()
                    }
                }
            }
            // Called as soon as the coroutine is launched in the filtering branch, not after it
            // finishes.
            adapter?.loadMoreModule?.loadMoreComplete()
        } else {
            // The empty message shows only when the adapter holds nothing; an empty later page
            // just ends load-more.
            if (adapter?.data == null || adapter?.data!!.isEmpty() == true) {
                adapter?. let {
                    var oldParent: ViewParent? = emptyViewBinding.root.parent
                    emptyViewBinding.tvTryAgain.visibility = View.GONE
                    emptyViewBinding.tvEmptyDesc.text = emptyViewBinding.root.context.resources.getString(R.string.list_null)
                    // A view can have only one parent, so the shared empty view is detached before
                    // the adapter takes it.
                    if (oldParent != null) {
                        (oldParent as ViewGroup).removeView(emptyViewBinding.root)
                    }
                    it.setEmptyView(emptyViewBinding.root)
                }
            }
            // Marks the end of the list so no further pages are requested.
            adapter?.loadMoreModule?.loadMoreEnd()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchShowCompletedImagesEvent(event: SwitchShowCompletedImagesEvent) {
        // Without a category nothing is reloaded; otherwise the setting is re-read and the list
        // reloads from offset 0.
        if (category != null) {
            page = 0
            hideFinished = KvStore.getInstance().getBooleanOrDefault("hide_finished_img", true)
            loadData(false)
        }
    }

    /** A failed page load: the error page with its retry as the list's empty view; loading more fails. */
    fun showNetworkView(error: Throwable) {
        ImageResponseConsumer(this, 0).accept(error)
    }

    companion object {
        @JvmField
        val companion = this
    }

}
