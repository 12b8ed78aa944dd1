package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.trello.rxlifecycle4.android.FragmentEvent
import io.reactivex.rxjava3.subjects.BehaviorSubject
import org.greenrobot.eventbus.EventBus

/**
 * Base of the app's pages. The page builds its view under one of the names below; once the view is made, the page's
 * view steps run and its data loads; a page that loads lazily loads when it is first resumed (each time its view is
 * made anew).
 * A page with @Subscribe methods is registered on the EventBus while it lives.
 */
abstract class BaseFragment : Fragment() {

    private var lazyLoaded = false

    /** The page's lifecycle events, for RxLifecycle.bindUntilEvent. */
    val lifecycleSubject: BehaviorSubject<FragmentEvent> = BehaviorSubject.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

    /** Reads what the page was given. */
    open fun readArguments() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return onCreateView(inflater, container) ?: createBinding(inflater, container)
            ?: createRootView(inflater, container) ?: initRootView(inflater, container) ?: createView(inflater, container)
    }

    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? = null
    open fun createBinding(inflater: LayoutInflater, container: ViewGroup?): View? = null
    open fun createRootView(inflater: LayoutInflater, container: ViewGroup?): View? = null
    open fun initRootView(inflater: LayoutInflater, container: ViewGroup?): View? = null
    open fun createView(inflater: LayoutInflater, container: ViewGroup?): View? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(view)
        viewCreated(view)
        initView(view)
        initRecyclerView()
        initLoader()
        initData()
        if (!isLazy()) {
            refreshConnectionState()
        }
        if (hasSubscribers(this, BaseFragment::class.java) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    open fun onViewCreated(view: View) {}
    open fun viewCreated(view: View) {}
    open fun initView(view: View) {}
    open fun initRecyclerView() {}
    open fun initLoader() {}
    open fun initData() {}

    override fun onResume() {
        super.onResume()
        if (isLazy() && !lazyLoaded) {
            lazyLoaded = true
            lazyLoad()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lazyLoaded = false
    }

    override fun onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY)
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /** Whether the page loads its data only when first shown; the pages say so under one of these names. */
    open fun shouldLazyLoad(): Boolean = false
    open fun useLazyLoad(): Boolean = false
    open fun isLazyEnabled(): Boolean = false
    open val isLoadEnabled: Boolean
        get() = false

    private fun isLazy(): Boolean = shouldLazyLoad() || useLazyLoad() || isLazyEnabled() || isLoadEnabled

    /** Loads the page's data when it is first shown. */
    open fun lazyLoad() {
        refreshConnectionState()
    }

    /** Returns true when the page handled the back press. */
    open fun onBackPressed(): Boolean = false

    /** Checks the network and (re)loads what the page shows: once the view is made (or first shown), and on retry. */
    open fun refreshConnectionState() {}
}
