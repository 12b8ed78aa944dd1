/*
 * Builds a library screen by binding its layout by hand, then loading category, banner and
 * activity data and reacting to EventBus events by moving the pager. The category and banner
 * requests pass through transformers that first replay a JSON copy kept in JsonCache under a fixed
 * key, then emit the network result, rewriting the stored copy only when its JSON differs. Both
 * streams reach their subscribers on the main thread, where categories go to CategoryLoadConsumer
 * and banners fill a list shared with the banner adapter. initRootView must assign rootView before
 * viewCreated, refreshConnectionState or any event handler reads it, because reading the lateinit
 * binding earlier throws.
 */
package library

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.ui.placeholder.StatusPlaceholder
import cache.JsonCache
import color.by.number.coloring.pictures.R
import app.callbacks.BannerImageAdapter
import color.by.number.coloring.pictures.bean.BannerBean
import color.by.number.coloring.pictures.bean.BannerResponse
import color.by.number.coloring.pictures.bean.CategoryBean
import color.by.number.coloring.pictures.bean.CategoryResponse
import color.by.number.coloring.pictures.bean.ImageResponse
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.youth.banner.Banner
import app.core.KvStore
import app.core.TimingRegistry
import app.data.ImageInfoRepository
import databinding.FragmentLibraryBinding
import databinding.IncludeEmptyBinding
import databinding.IncludeLoadingBinding
import databinding.IncludeTabBinding
import app.dialog2.CollectionPuzzleTipsDialog
import event.CategoryChangedEvent
import event.CategorySelectedEvent
import event.GuideEvent
import event.SelectPageEvent
import event.ThemeUrlEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import network.ApiClient
import network.ResponseTransformer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit
import com.blankj.utilcode.util.LogUtils

class LibraryFragment : StatusPlaceholder() {
    /**
     * Holds the binding built in initRootView; reading it before that assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootBinding: FragmentLibraryBinding
    /**
     * Alias that reads and writes the same binding as rootBinding.
     */
    var rootView: FragmentLibraryBinding
        get() = rootBinding
        set(value) { rootBinding = value }

    companion object {
        const val NO_POSITION = 0
    }

    var pendingPosition = NO_POSITION
    var lastPosition = NO_POSITION
    /**
     * Mirrors the last value passed to onHiddenChanged, while resumed below follows onResume and
     * onPause.
     */
    var hidden = false
    var resumed = false
    /**
     * The event handlers use an index found in this list directly as the pager page, so its order
     * must match the pager's pages.
     */
    @JvmField var categories = arrayListOf<CategoryBean>()

    /**
     * This same list instance is cast and handed to BannerImageAdapter, so clearing and refilling
     * it changes what the adapter holds.
     */
    val pendingItems = arrayListOf<Any?>()
    private val cacheStore = ImageInfoRepository()

    /**
     * Each lookup either yields its view or ends the run block with the missing view's id. On
     * success the return inside run leaves initRootView itself, because run is inline. For
     * example, if iv_search is absent, missingId becomes R.id.iv_search and the exception below
     * names that resource.
     */
    override fun initRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_library, container, false)
        // Resolves to the id of the first required view that is missing
        val missingId = run {
            val banner = ViewBindings.findChildViewById<Banner<*, *>>(view, R.id.banner)
                ?: return@run R.id.banner
            // coordinator_layout is only checked for presence; the found view is not kept.
            ViewBindings.findChildViewById<CoordinatorLayout>(view, R.id.coordinator_layout)
                ?: return@run R.id.coordinator_layout
            val ivBg = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_bg)
                ?: return@run R.id.iv_bg
            val ivSearch = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_search)
                ?: return@run R.id.iv_search
            val ivMore = ViewBindings.findChildViewById<View>(view, R.id.iv_more)
                ?: return@run R.id.iv_more
            // The inflated root must be a ConstraintLayout, or this cast throws. The same object
            // is passed twice to the binding below.
            val layoutLibrary = view as ConstraintLayout
            val groupHeader = ViewBindings.findChildViewById<Group>(view, R.id.group_header)
                ?: return@run R.id.group_header
            val layoutHeader = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_header)
                ?: return@run R.id.layout_header
            val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, R.id.tab_layout)
                ?: return@run R.id.tab_layout
            val errorView = ViewBindings.findChildViewById<View>(view, R.id.layout_error)
                ?: return@run R.id.layout_error
            // The included error layout is bound through its own generated binding so its children
            // are reachable as fields.
            val layoutError = IncludeEmptyBinding.bind(errorView)
            val loadingView = ViewBindings.findChildViewById<View>(view, R.id.layout_loading)
                ?: return@run R.id.layout_loading
            val layoutLoading = IncludeLoadingBinding.bind(loadingView)
            val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.view_pager)
                ?: return@run R.id.view_pager
            val tabView = ViewBindings.findChildViewById<View>(view, R.id.layout_tab)
                ?: return@run R.id.layout_tab
            // The tab include's root must be a LinearLayout for this cast to succeed.
            val layoutTab = tabView as LinearLayout
            // This view is looked up inside the tab include rather than the whole layout. Its
            // absence throws here directly instead of going through missingId.
            val ivTabMore = ViewBindings.findChildViewById<ImageView>(tabView, R.id.iv_tab_more)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + tabView.resources.getResourceName(R.id.iv_tab_more)
                )
            // Arguments are positional and must follow FragmentLibraryBinding's constructor order;
            // layoutTab serves as both the root and the named field of the tab binding.
            rootView = FragmentLibraryBinding(
                layoutLibrary, banner, ivBg, ivSearch, ivMore, layoutLibrary, groupHeader,
                layoutHeader, tabLayout, layoutError, layoutLoading, viewPager,
                IncludeTabBinding(layoutTab, layoutTab, ivTabMore)
            )
            return rootView.root
        }
        // Reached only when one of the lookups above ended the run block with an id.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun viewCreated(view: View) {
        super.viewCreated(view)
        // The check avoids a second registration, which EventBus rejects with an exception, when
        // the view is created again for the same fragment.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        // Taps within one second of an accepted tap are dropped; a retry loads the data again.
        rootView.layoutError.tvTryAgain.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            CategoryLoadConsumer(this, 1).accept(it)
        }

        rootView.layoutError.root.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
        }
        rootView.layoutError.ivEmpty.setImageResource(R.drawable.ic_svg_4)
        // The non-null assertion throws if the fragment is not attached to a context at this
        // point.
        rootView.layoutError.tvEmptyDesc.text = context!!.resources.getString(R.string.tip_accident)
        LogUtils.log(LogUtils.V, "--------", "beginTime mainImgCategoryLoad")
        TimingRegistry.beginTime(TimingRegistry.categoryDataKey())

        // The coroutine runs on the IO dispatcher and is cancelled with the fragment's
        // lifecycleScope.
        lifecycleScope.launch(Dispatchers.IO){
            loadLastPaintDialog(this@LibraryFragment)
        }
    }

    override fun refreshConnectionState() {
        super.refreshConnectionState()
        LogUtils.log(LogUtils.V, "TAB----", "请求网络数据")
        // Each request starts only when it is subscribed below. Category and banner results are
        // moved to the computation scheduler and then pass through transformers that deliver on
        // the main thread, so their subscribers may touch views.
        val categoryRequest = ApiClient.getApi().getCategoryList()
            .compose(ResponseTransformer.transformer())
            .observeOn(Schedulers.computation())
            .compose(CategoryListTransformer())

        val bannerRequest = ApiClient.getApi().getBannerList()
            .compose(ResponseTransformer.transformer())
            .observeOn(Schedulers.computation())
            .compose(BannerListTransformer())

        // No scheduler is set on this request here, so its callbacks run on whatever thread
        // ResponseTransformer.transformer() leaves them on.
        val requestThemeActivity = ApiClient.getApi().getActivity()
            .compose(ResponseTransformer.transformer())

        // The first category response (cached or network) sets up the tabs and pages.
        categoryRequest.subscribe({
            CategoryLoadConsumer(this, 0).accept(it)
        }, {
            it.printStackTrace()
        })

        // Runs once for a cached banner response and again for the network one, rebuilding the
        // adapter from pendingItems each time.
        bannerRequest.subscribe({
            pendingItems.clear()
            // A null carouselList counts as empty, leaving the banner with no items.
            pendingItems.addAll((it as BannerResponse).carouselList.orEmpty())
            @Suppress("UNCHECKED_CAST")
            val bannerAdapter = BannerImageAdapter(requireContext(), pendingItems as MutableList<BannerBean>)
            bannerAdapter.listener = BannerClickListener(this)
            (rootView.banner as Banner<BannerBean, BannerImageAdapter>).setAdapter(bannerAdapter)
            rootView.banner.addOnPageChangeListener(BannerPageChangeListener(this, rootView.banner))
        }, {
            it.printStackTrace()
        })

        // Success and error both go to ActivityResponseConsumer, told apart only by the number
        // passed with them.
        requestThemeActivity.subscribe({
            ActivityResponseConsumer(this, 1).accept(it)
        }, {
            ActivityResponseConsumer(this, 0).accept(it)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in viewCreated.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Selects the first category whose key is "BON", then posts a GuideEvent 300 ms later on the
     * main thread. For keys [A, BON, C], the pager moves to page 1. With no match, nothing
     * happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CategoryChangedEvent) {
        for (j in categories.indices) {
            if (TextUtils.equals(categories[j].key, "BON")) {
                rootView.viewPager.setCurrentItem(j)
                lifecycleScope.launch(Dispatchers.Main) {
                    delay(300)
                    EventBus.getDefault().post(GuideEvent())
                }
                break
            }
        }
    }

    override fun onHiddenChanged(hiddenState: Boolean) {
        super.onHiddenChanged(hiddenState)
        hidden = hiddenState
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    /**
     * The event's position is used unchecked as the pager page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SelectPageEvent) {
        rootView.viewPager.setCurrentItem(event.position)
    }

    /**
     * Selects the first category keyed "COL", falling back to page 0 when none matches. For keys
     * [A, B, COL], the pager moves to page 2. For [A, B], it moves to page 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CategorySelectedEvent) {
        var index = 0
        for (i in categories.indices) {
            if (TextUtils.equals(categories[i].key, "COL")) {
                index = i
                break
            }
        }
        rootView.viewPager.setCurrentItem(index)
    }

    /**
     * Shows the collection puzzle tips dialog at most once. The flag is written before the dialog
     * is built, so later events skip it even if showing fails. The dialog is created on the
     * computation scheduler and shown on the main thread through the child fragment manager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ThemeUrlEvent) {
        if (!KvStore.getInstance().getBooleanOrDefault("first_open_collection_puzzle_guide_dialog",
                false)
        ) {
            KvStore.getInstance().putBoolean("first_open_collection_puzzle_guide_dialog", true)
            val fragmentManager = childFragmentManager
            val themeUrl = event.themeUrl
            Observable.just(fragmentManager)
                .map { CollectionPuzzleTipsDialog.newInstance(themeUrl) }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { it.show(fragmentManager, null) }
        }
    }

    /**
     * Wraps the category request so it replays the copy stored under "category_list_v2" before the
     * network result. Subscription and disposal run on the computation scheduler, and items are
     * delivered on the main thread.
     */
    class CategoryListTransformer : ObservableTransformer<Any, Any> {
        override fun apply(upstream: Observable<Any>): ObservableSource<Any> {
            return Observable.create(CategoryListSource(false, "category_list_v2", upstream))
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    // Emits the cached response first, then the network one, caching it when it changed
    class CategoryListSource(
        private val skipCache: Boolean,
        private val key: String,
        private val upstream: Observable<Any>
    ) : ObservableOnSubscribe<Any> {
        /**
         * When getJson returns its default, nothing is replayed and the network result is compared
         * against that default.
         */
        override fun subscribe(emitter: ObservableEmitter<Any>) {
            var cached = ""
            if (!skipCache) {
                cached = JsonCache.getJson(key, "")
                if (cached != "") {
                    // A parse failure, or a null from fromJson, throws inside Observable.create.
                    // RxJava routes that to onError, so the network request is never subscribed.
                    val next = Gson().fromJson(cached, CategoryResponse::class.java)!!
                    // The flag is set only when the response is an ImageResponse, marking the
                    // replayed copy so consumers can tell it from the network one.
                    if (next is ImageResponse) (next as ImageResponse).isCache = true
                    emitter.onNext(next)
                }
            }
            // The network stream is subscribed after the cached emission, so subscribers always
            // see the cached item first. Its items, error and completion are forwarded to the same
            // emitter.
            upstream.subscribe(CategoryListNextConsumer(skipCache, cached, key, emitter),
                CategoryListErrorConsumer(emitter),
                CategoryListCompleteAction(emitter))
        }
    }

    class CategoryListNextConsumer(
        private val skipCache: Boolean,
        private val cached: String,
        private val key: String,
        private val emitter: ObservableEmitter<Any>
    ) : Consumer<Any> {
        /**
         * Each network item is serialized and compared with the JSON read at subscribe time. If
         * the cache held exactly the same JSON, nothing is written, but the item is still emitted,
         * so subscribers receive equal data twice.
         */
        override fun accept(o: Any) {
            if (!skipCache) {
                val json = Gson().toJson(o)
                if (!TextUtils.equals(json, cached)) {
                    JsonCache.saveJson(key, json)
                }
                if (o is ImageResponse) (o as ImageResponse).isCache = false
                emitter.onNext(o)
            } else {
                emitter.onNext(o)
            }
        }
    }

    /**
     * Forwards the network error downstream, ending the wrapped stream.
     */
    class CategoryListErrorConsumer(private val emitter: ObservableEmitter<Any>) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            emitter.onError(e)
        }
    }

    /**
     * Completes the wrapped stream when the network request completes.
     */
    class CategoryListCompleteAction(private val emitter: ObservableEmitter<Any>) : Action {
        override fun run() {
            emitter.onComplete()
        }
    }

    /**
     * Same wrapping as for categories, keyed by "home_banner_list_v2", with delivery on the main
     * thread.
     */
    class BannerListTransformer : ObservableTransformer<Any, Any> {
        override fun apply(upstream: Observable<Any>): ObservableSource<Any> {
            return Observable.create(BannerListSource(false, "home_banner_list_v2", upstream))
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    // Emits the cached response first, then the network one, caching it when it changed
    class BannerListSource(
        private val skipCache: Boolean,
        private val key: String,
        private val upstream: Observable<Any>
    ) : ObservableOnSubscribe<Any> {
        /**
         * Follows the category source step by step, but parses the stored copy as a
         * BannerResponse.
         */
        override fun subscribe(emitter: ObservableEmitter<Any>) {
            var cached = ""
            if (!skipCache) {
                cached = JsonCache.getJson(key, "")
                if (cached != "") {
                    val next = Gson().fromJson(cached, BannerResponse::class.java)!!
                    if (next is ImageResponse) (next as ImageResponse).isCache = true
                    emitter.onNext(next)
                }
            }
            upstream.subscribe(BannerListNextConsumer(skipCache, cached, key, emitter),
                BannerListErrorConsumer(emitter),
                BannerListCompleteAction(emitter))
        }
    }

    class BannerListNextConsumer(
        private val skipCache: Boolean,
        private val cached: String,
        private val key: String,
        private val emitter: ObservableEmitter<Any>
    ) : Consumer<Any> {
        /**
         * A network item whose JSON differs from the copy read at subscribe time replaces the
         * stored one; either way it is emitted after the cached item.
         */
        override fun accept(o: Any) {
            if (!skipCache) {
                val json = Gson().toJson(o)
                if (!TextUtils.equals(json, cached)) {
                    JsonCache.saveJson(key, json)
                }
                if (o is ImageResponse) (o as ImageResponse).isCache = false
                emitter.onNext(o)
            } else {
                emitter.onNext(o)
            }
        }
    }

    /**
     * Passes network failures to the wrapped stream's error path.
     */
    class BannerListErrorConsumer(private val emitter: ObservableEmitter<Any>) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            emitter.onError(e)
        }
    }

    /**
     * Ends the wrapped stream once the network request completes.
     */
    class BannerListCompleteAction(private val emitter: ObservableEmitter<Any>) : Action {
        override fun run() {
            emitter.onComplete()
        }
    }
}
