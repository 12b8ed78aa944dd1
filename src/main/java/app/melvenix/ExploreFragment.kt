/*
 * Shows the explore page as a list of mixed sections. The section list comes from the network,
 * through a cache that first replays the last stored copy. onCreateView binds the layout by hand.
 * onViewCreated then sets up the list and one lazily built adapter, which every other method
 * reaches through getAdapter. Loading starts in lazyLoad, which the adapter's retry listener and
 * any RefreshUIEvent also rerun. The other event handlers search the adapter's current sections
 * for a changed collection or image and send a payload that updates only the matching row.
 */
package app.melvenix

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import cache.JsonCache
import color.by.number.coloring.pictures.bean.ExploreListBean
import color.by.number.coloring.pictures.bean.ExploreNotifyBean
import color.by.number.coloring.pictures.bean.ImageResponse
import color.by.number.coloring.pictures.view.DiamondTitleView
import com.google.gson.Gson
import app.core.KvStore
import color.by.number.coloring.pictures.R
import databinding.ExploreBinding
import event.DiamondRefreshEvent
import event.ImageRefreshEvent
import event.RefreshUIEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.blankj.utilcode.util.LogUtils
import network.ApiClient
import network.ResponseTransformer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.placeholder.StatusPlaceholder
import app.ui2.ExploreMultiAdapter2
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.FragmentEvent
import app.ui2.EventConsumer

class ExploreFragment : StatusPlaceholder() {
    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Assigned only in onCreateView, and only once all three required views are found; reading it
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: ExploreBinding

    override fun isLazyEnabled(): Boolean {
        return true
    }

    /**
     * Built on first read with no synchronization, and requireActivity throws unless the fragment
     * is attached, so the first read must happen while an activity is present.
     */
    val adapterLazy: Lazy<ExploreMultiAdapter2> =
        lazy(LazyThreadSafetyMode.NONE) {
            ExploreMultiAdapter2(requireActivity())
        }

    fun getAdapter() = adapterLazy.value

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        // Inflated without a parent and cast straight to ConstraintLayout, so the layout's root
        // must be that type or the cast throws ClassCastException.
        val rootView = inflater.inflate(R.layout.explore, null, false)
        val root = rootView as ConstraintLayout
        // Id of the first required child view that is missing
        var missingId = R.id.rv_explore
        // Example: if rv_explore exists but top_layout does not, missingId is already top_layout
        // when the checks stop, and the exception names that resource.
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.rv_explore)
        if (recyclerView != null) {
            missingId = R.id.top_layout
            // top_layout is only checked for presence; the binding keeps just the list and the
            // title view.
            if (ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.top_layout) != null) {
                missingId = R.id.diamond
                val titleView = ViewBindings.findChildViewById<DiamondTitleView>(rootView, R.id.diamond)
                if (titleView != null) {
                    mBinding = ExploreBinding(root, recyclerView, titleView)
                    return mBinding.root
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        LogUtils.log(LogUtils.V, "test-fragment", ExploreFragment::class.java.name)
        mBinding.apply {
            // Keeps up to 20 off-screen item views ready to rebind before they fall back to the
            // shared recycled pool.
            recyclerView.setItemViewCacheSize(20)
            recyclerView.isDrawingCacheEnabled = true
            recyclerView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
            getAdapter().apply {
                // A retry puts the loading header back before reloading, so it shows while the new
                // request runs.
                onRetryListener = {
                    setHeaderView(getLoadingViewWithColor(null))
                    lazyLoad()
                }
                setHeaderView(getLoadingViewWithColor(null))
                // A row's "more" opens its whole list (the daily pictures, a collection row, a gallery).
                addChildClickViewIds(R.id.more, R.id.btnMoreCollection)
                setOnItemChildClickListener(androidx.privacysandbox.ads.adservices.java.internal.a_2(this, this@ExploreFragment, 0))
            }
            recyclerView.adapter = getAdapter()
            // Shows the stored account_diamond_consume integer, or 0 when nothing has been stored
            // yet.
            titleView.setDiamondText(
                KvStore.getInstance().getInt("account_diamond_consume", 0).toString()
            )
            titleView.pageFrom = "page_explore_fragment"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUIEvent(refreshUIEvent: RefreshUIEvent) {
        // Reloads the whole list, which replays the stored copy again before the network result.
        lazyLoad()
    }

    override fun lazyLoad() {
        LogUtils.log(LogUtils.V, "test-fragment", ((ExploreFragment::class.java).name + ",lazyLoad"))
        // The request is disposed when the fragment reaches DESTROY. CacheTransformer subscribes
        // on IO and delivers on the main thread, so the success callback touches the adapter on
        // the main thread.
        ApiClient.getApi().getExploreIndex()
            .compose(RxLifecycle.bindUntilEvent(lifecycleSubject, FragmentEvent.DESTROY))
            .compose(ResponseTransformer.transformer())
            .observeOn(Schedulers.io())
            .compose(CacheTransformer<ExploreListBean, ExploreListBean>())
            .subscribe(
                {
                    // Runs once per emission: with a stored copy and a successful request, the
                    // adapter gets the cached dataList first and then the network dataList.
                    getAdapter().addDatas(it.dataList, true)
                },
                EventConsumer(this, 7)
            )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDiamondEvent(diamondRefreshEvent: DiamondRefreshEvent) {
        // Finds the row holding the collection whose diamond state changed and sends an
        // ExploreNotifyBean payload, so only that row rebinds.
        val collectionId = diamondRefreshEvent.collectionId
        getAdapter().beans.forEachIndexed { beanIndex, bean ->
            if (bean.style == 1) {
                bean.collection?.collectionList?.forEachIndexed { collectionIndex, collection ->
                    if (collection.id == collectionId) {
                        val updateData = ExploreNotifyBean(
                            updateColorToIndex = collectionIndex,
                            id = collection.id,
                            isUpdateDiamond = true
                        )
                        getAdapter().notifyItemChanged(beanIndex, updateData)
                        // This return leaves the whole handler, so the first style-1 match ends
                        // the search and no later row is notified, style-7 rows included.
                        return
                    }
                }
            } else if (bean.style == 7) {
                val recommendCollection = bean.recommendCollection
                // A style 7 row holds one recommended collection, so -1 goes in place of a
                // position; with no early return here, every matching style 7 row is notified.
                if (recommendCollection?.id == collectionId) {
                    val updateData = ExploreNotifyBean(
                        updateColorToIndex = -1,
                        id = collectionId,
                        isUpdateDiamond = true
                    )
                    getAdapter().notifyItemChanged(beanIndex, updateData)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshImageEvent(imageRefreshEvent: ImageRefreshEvent) {
        // Events with no image or an empty id are ignored.
        val image = imageRefreshEvent.image ?: return
        val id = image.id
        if (id.isNullOrEmpty()) {
            return
        }
        // Search every section off the main thread, refresh the matching items on the main thread
        this@ExploreFragment.lifecycleScope.launch(Dispatchers.IO) {
            // The sections are read on the IO dispatcher, but each notifyItemChanged switches back
            // to Main, because RecyclerView adapter notifications belong on the main thread.
            getAdapter().beans.forEachIndexed { beanIndex, bean ->
                // 一张固定的图片
                bean.daily?.imageList?.forEachIndexed { imageIndex, iItem ->
                    if (iItem.id == id) {
                        withContext(Dispatchers.Main) {
                            getAdapter().notifyItemChanged(
                                beanIndex,
                                ExploreNotifyBean(updateColorToIndex = imageIndex, id = id)
                            )
                        }
                        // This label belongs to the inner forEachIndexed, so it ends only the
                        // current image's iteration; the other section kinds of the same bean and
                        // later beans are still searched.
                        return@forEachIndexed
                    }
                }
                // 推荐Gallery
                bean.gallery?.apply {
                    // The id list is checked first, so imageList is walked only when the gallery
                    // holds the image; the index sent is the position in imageList, not in
                    // imageIds.
                    if (imageIds?.contains(id) == true) {
                        imageList?.forEachIndexed { imageIndex, k ->
                            if (k.id == id) {
                                withContext(Dispatchers.Main) {
                                    getAdapter().notifyItemChanged(
                                        beanIndex,
                                        ExploreNotifyBean(updateColorToIndex = imageIndex, id = id)
                                    )
                                }
                                return@forEachIndexed
                            }
                        }
                    }
                }
                // 推荐系列
                bean.recommendCollection?.apply {
                    images?.forEachIndexed { imageIndex, iItem ->
                        if (iItem.id == id) {
                            withContext(Dispatchers.Main) {
                                getAdapter().notifyItemChanged(
                                    beanIndex,
                                    ExploreNotifyBean(updateColorToIndex = imageIndex, id = id)
                                )
                            }
                            return@forEachIndexed
                        }
                    }
                }
                // 专辑
                bean.collection?.apply {
                    // For collections, jigsaws and collection events, a member matches when its
                    // imageIds include the image, and the index sent is that member's position,
                    // not the image's.
                    collectionList?.forEachIndexed { collectionIndex, collection ->
                        if (collection.imageIds?.contains(id) == true) {
                            withContext(Dispatchers.Main) {
                                getAdapter().notifyItemChanged(
                                    beanIndex,
                                    ExploreNotifyBean(updateColorToIndex = collectionIndex, id = id)
                                )
                            }
                            return@forEachIndexed
                        }
                    }
                }
                // 拼图
                bean.jigsaw?.apply {
                    jigsawList?.forEachIndexed { jigsawIndex, jigsaw ->
                        if (jigsaw.imageIds?.contains(id) == true) {
                            withContext(Dispatchers.Main) {
                                getAdapter().notifyItemChanged(
                                    beanIndex,
                                    ExploreNotifyBean(updateColorToIndex = jigsawIndex, id = id)
                                )
                            }
                            return@forEachIndexed
                        }
                    }
                }
                // 推荐系列活动
                bean.collectionEvent?.apply {
                    collectionEventList?.forEachIndexed { collectionEventIndex, collection ->
                        if (collection.imageIds?.contains(id) == true) {
                            // Each section kind is searched on its own, so one bean can be
                            // notified several times if the image appears in more than one of its
                            // sections.
                            withContext(Dispatchers.Main) {
                                getAdapter().notifyItemChanged(
                                    beanIndex,
                                    ExploreNotifyBean(updateColorToIndex = collectionEventIndex, id = id)
                                )
                            }
                            return@forEachIndexed
                        }
                    }
                }
            }
        }
    }

    /**
     * Upstream and Downstream must both be ExploreListBean at runtime, because the created
     * Observable emits the parsed cache and the upstream items as they are and is only cast to
     * Observable<Downstream>.
     */
    class CacheTransformer<Upstream : Any, Downstream : Any> : ObservableTransformer<Upstream, Downstream> {
        override fun apply(upstream: Observable<Upstream>): ObservableSource<Downstream> {
            // With this fixed to false, the cache-reading and cache-writing branches always run.
            val skipCache = false
            // The stored copy lives under this one fixed key.
            val key = "cache_new_explore_index_v3"
            // Emits the cached list first, then the fresh result, and stores the fresh result when it changed
            val subscribeOn = Observable.create(ObservableOnSubscribe<Any> { emitter ->
                var cachedJson = ""
                if (!skipCache) {
                    // When nothing is stored, the default empty string comes back and no cached
                    // item is emitted before the network result.
                    val json: String = JsonCache.getJson(key, "")
                    cachedJson = json
                    if (json != "") {
                        // If the stored text fails to parse, fromJson or the !! throws before
                        // upstream is subscribed; Observable.create turns that exception into
                        // onError for the subscriber.
                        val cached: Any = Gson().fromJson(cachedJson, ExploreListBean::class.java)!!
                        // Only an ImageResponse carries the flag, so the replayed copy is marked
                        // isCache = true here and the fresh result false below.
                        if (cached is ImageResponse) {
                            cached.isCache = true
                        }
                        emitter.onNext(cached)
                    }
                }
                upstream.subscribe(
                    { data ->
                        if (!skipCache) {
                            val json = Gson().toJson(data)
                            // Comparing serialized text skips rewriting when the server sends the
                            // same content; a first run with nothing stored compares against an
                            // empty string and always saves.
                            if (!TextUtils.equals(json, cachedJson)) {
                                JsonCache.saveJson(key, json)
                            }
                            if (data is ImageResponse) {
                                data.isCache = false
                            }
                            emitter.onNext(data)
                        } else {
                            emitter.onNext(data)
                        }
                    },
                    { emitter.onError(it) },
                    { emitter.onComplete() }
                )
            }) as Observable<Downstream>

            // The cache read, the upstream subscription and disposal all run on IO, while every
            // emission is delivered on the Android main thread.
            val scheduler = Schedulers.io()
            return subscribeOn.subscribeOn(scheduler)
                .unsubscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
        }
    }
}
