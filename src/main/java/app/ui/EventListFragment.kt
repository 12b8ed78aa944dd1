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
import com.bytedance.R
import com.google.gson.Gson
import color.by.number.coloring.pictures.bean.EventsResponse
import color.by.number.coloring.pictures.bean.ImageResponse
import databinding.EventListBinding
import databinding.IncludeLoadingBinding
import dc.a0_2
import log.Logger2
import network.ApiClient
import network.ResponseTransformer
import qb.p_2
import qb.r_2
import qb.s_2
import qb.u_2
import qb.v_2
import storage.JsonCache

class EventListFragment : StatusPlaceholder() {
    var adapter: EventsAdapter? = null
    lateinit var rootView: EventListBinding

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(2131558548, container, false)
        // Updated before each lookup, so the exception names the first required view that was not
        // found.
        var missingId = 2131362854
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131362854)
        if (recyclerView != null) {
            missingId = R.id.title
            if (ViewBindings.findChildViewById<TextView>(view, R.id.title) != null) {
                missingId = 2131363229
                val loadingView = ViewBindings.findChildViewById<View>(view, 2131363229)
                if (loadingView != null) {
                    val viewLoading = IncludeLoadingBinding.bind(loadingView)
                    rootView = EventListBinding(view as ConstraintLayout, recyclerView, viewLoading)
                    return rootView.root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        Logger2.log(2, "test-fragment", EventListFragment::class.java.name)
        rootView.recyclerView.layoutManager = LinearLayoutManager(context)
        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // Throws if the fragment has no context or the drawable cannot be loaded.
        itemDecoration.setDrawable(context!!.getDrawable(2131231164)!!)
        rootView.recyclerView.addItemDecoration(itemDecoration)
        adapter = EventsAdapter(requireActivity()).apply { listener = d_2(this, 2) }
        rootView.recyclerView.adapter = adapter
        adapter?.setEmptyView(getLoadingViewWithColor(null))
    }

    override fun refreshConnectionState() {
        rootView.viewLoading.root.visibility = View.VISIBLE
        ApiClient.getApi().eventList
            .compose(ResponseTransformer.transformer)
            .observeOn(oc.a_2.c)
            .compose(EventListTransformer<Any, Any>())
            .subscribe(EventConsumer(this, 3), androidx.core.view.inputmethod.a_2(this, 4))
    }

    class EventListTransformer<Upstream, Downstream> : v_2<Upstream, Downstream> {
        override fun b(upstream: p_2<Upstream>): u_2<Downstream> {
            // Subscribing and disposing both run on the same scheduler, and results are delivered
            // on a separate one.
            return p_2.create(
                CacheEventsEmitter(
                    false, "key_cache_event_list_v3", upstream
                )
            ).subscribeOn(oc.a_2.c).unsubscribeOn(oc.a_2.c)
                .observeOn(pb.a_2.a()) as u_2<Downstream>
        }
    }

    // Emits the cached event list first, then forwards fresh results and stores them when they changed
    internal class CacheEventsEmitter<T>(
        private val skipCache: Boolean,
        private val key: String,
        private val upstream: p_2<T>
    ) : s_2<T> {
        /**
         * Emits the stored copy first, so the list can fill before the network answers, and then
         * every fresh item in arrival order. Errors and completion from upstream are passed on
         * unchanged.
         */
        override fun a(emitter: r_2<T>) {
            // Stays empty when the cache is skipped or nothing is stored, so the first fresh
            // result is then always written.
            var cache = ""
            if (!skipCache) {
                cache = JsonCache.getJson(key)
                if (cache != "") {
                    // The stored JSON is read as EventsResponse, and the cache flag is set only if
                    // that object is also an ImageResponse.
                    val result: Any = Gson().fromJson(cache, EventsResponse::class.java)!!
                    if (result is ImageResponse) result.setCache(true)
                    (emitter as a0_2.a_2<T>).onNext(result as T)
                }
            }
            upstream.subscribe({ item ->
                if (!skipCache) {
                    val json = Gson().toJson(item)
                    // Writes only when the serialized result differs from what was read, which
                    // avoids rewriting identical data on every refresh.
                    if (!TextUtils.equals(json, cache)) {
                        JsonCache.putJson(key, json)
                    }
                    // Marks fresh items as not from the cache, the opposite of the stored copy
                    // emitted earlier.
                    if (item is ImageResponse) item.setCache(false)
                    (emitter as a0_2.a_2<T>).onNext(item)
                } else {
                    (emitter as a0_2.a_2<T>).onNext(item)
                }
            }, { e -> (emitter as a0_2.a_2<T>).b(e) }, { (emitter as a0_2.a_2<T>).a() })
        }
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
