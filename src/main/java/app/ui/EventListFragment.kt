/*
 * Shows a list of events in a RecyclerView, first from a cached JSON copy and then from the
 * network. createView binds the layout by hand and stores the binding in rootView, which
 * onViewCreated and refreshConnectionState both read, so createView must run first.
 * refreshConnectionState fetches the event list through ResponseTransformer and then
 * EventListTransformer. EventListTransformer wraps the request in CacheEventsEmitter, which emits
 * the stored copy before the network result and rewrites the cache when the serialized result
 * differs. Both values reach the subscribers on the main thread.
 */
package app.ui

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.rxjava3.d_2
import androidx.viewbinding.ViewBindings
import app.callbacks.EventsAdapter
import app.ui.placeholder.StatusPlaceholder
import app.ui2.EventConsumer
import color.by.number.coloring.pictures.R
import com.google.gson.Gson
import color.by.number.coloring.pictures.bean.EventsResponse
import color.by.number.coloring.pictures.bean.ImageResponse
import databinding.EventListBinding
import databinding.IncludeLoadingBinding
import com.blankj.utilcode.util.LogUtils
import network.ApiClient
import network.ResponseTransformer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer
import cache.JsonCache
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class EventListFragment : StatusPlaceholder() {
    var adapter: EventsAdapter? = null
    lateinit var rootView: EventListBinding

    /**
     * missingId always holds the id currently being checked, so the exception names the first
     * absent child; for example, if recycler_view exists but title does not, the message names
     * title.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.event_list, container, false)
        var missingId = R.id.recycler_view
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view)
        if (recyclerView != null) {
            missingId = R.id.title
            if (ViewBindings.findChildViewById<TextView>(view, R.id.title) != null) {
                missingId = R.id.view_loading
                val loadingView = ViewBindings.findChildViewById<View>(view, R.id.view_loading)
                if (loadingView != null) {
                    val viewLoading = IncludeLoadingBinding.bind(loadingView)
                    rootView = EventListBinding(view as ConstraintLayout, recyclerView, viewLoading)
                    return rootView.root
                }
            }
        }
        // This is reached only when a lookup returned null, and getResourceName turns the numeric
        // id into its readable package:type/name form.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        LogUtils.log(LogUtils.V, "test-fragment", EventListFragment::class.java.name)
        // rootView is lateinit, so reading it before createView assigned it throws
        // UninitializedPropertyAccessException.
        rootView.recyclerView.layoutManager = LinearLayoutManager(context)
        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // Both non-null assertions throw if the fragment has no context or the drawable cannot be
        // loaded.
        itemDecoration.setDrawable(context!!.getDrawable(R.drawable.divider_list)!!)
        rootView.recyclerView.addItemDecoration(itemDecoration)
        // The listener is set inside apply, so it is in place before the adapter is attached to
        // the list.
        adapter = EventsAdapter(requireActivity()).apply { listener = d_2(this, 2) }
        rootView.recyclerView.adapter = adapter
        // Until items arrive, the adapter shows the loading view as its empty view.
        adapter?.setEmptyView(getLoadingViewWithColor(null))
    }

    override fun refreshConnectionState() {
        rootView.viewLoading.root.visibility = View.VISIBLE
        // EventListTransformer's subscribeOn(io) moves the cache read and the upstream
        // subscription off the main thread. Its observeOn(main) then delivers both the cached and
        // the fresh result to EventConsumer, and any error goes to the second handler.
        ApiClient.getApi().getEventList()
            .compose(ResponseTransformer.transformer())
            .observeOn(Schedulers.io())
            .compose(EventListTransformer<Any, Any>())
            .subscribe(EventConsumer(this, 3), androidx.core.view.inputmethod.a_2(this, 4))
    }

    /**
     * Caching is enabled under a fixed key, and the result is cast to the downstream type without
     * a check.
     */
    class EventListTransformer<Upstream : Any, Downstream : Any> : ObservableTransformer<Upstream, Downstream> {
        override fun apply(upstream: Observable<Upstream>): ObservableSource<Downstream> {
            return Observable.create(
                CacheEventsEmitter(
                    false, "key_cache_event_list_v3", upstream
                )
            ).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) as ObservableSource<Downstream>
        }
    }

    // Emits the cached event list first, then forwards fresh results and stores them when they changed
    internal class CacheEventsEmitter<T : Any>(
        private val skipCache: Boolean,
        private val key: String,
        private val upstream: Observable<T>
    ) : ObservableOnSubscribe<T> {
        /**
         * cache keeps the stored text so that the fresh result can be compared with it before
         * writing.
         */
        override fun subscribe(emitter: ObservableEmitter<T>) {
            var cache = ""
            if (!skipCache) {
                cache = JsonCache.getJson(key)
                if (cache != "") {
                    val result: Any = Gson().fromJson(cache, EventsResponse::class.java)!!
                    if (result is ImageResponse) result.isCache = true
                    emitter.onNext(result as T)
                }
            }
            // The subscription starts only after the cached value was emitted synchronously above,
            // so the cached value precedes any network result; errors and completion are passed
            // straight through.
            upstream.subscribe({ item ->
                if (!skipCache) {
                    val json = Gson().toJson(item)
                    // A write happens only when the fresh serialized text differs from the stored
                    // text, so an identical response causes no write, but the item is emitted
                    // either way.
                    if (!TextUtils.equals(json, cache)) {
                        JsonCache.saveJson(key, json)
                    }
                    if (item is ImageResponse) item.isCache = false
                    emitter.onNext(item)
                } else {
                    emitter.onNext(item)
                }
            }, { e -> emitter.onError(e) }, { emitter.onComplete() })
        }
    }

    /** The error state of the list: the empty view with its retry. */
    fun createEmptyView() = getEmptyView()

    companion object {
        const val INITIAL_INDEX = 0
    }
}
