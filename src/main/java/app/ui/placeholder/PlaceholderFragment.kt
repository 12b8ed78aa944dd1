/*
 * Base activity that makes one loading view and one empty/error view when initViews runs. Both
 * views are reused by the getters below, which detach a view from its current parent before
 * returning it, so callers can add it to any container. initViews must run before any getter,
 * since both bindings are lateinit. The empty view's retry button checks connectivity and switches
 * the view to the offline icon and text when there is no network.
 */
package app.ui.placeholder

import color.by.number.coloring.pictures.R

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import base.BaseActivity
import databinding.IncludeEmptyBinding
import databinding.IncludeLoadingBinding
import com.jakewharton.rxbinding4.view.clicks
import java.util.concurrent.TimeUnit

abstract class PlaceholderFragment : BaseActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var loadingViewBind: IncludeLoadingBinding
    lateinit var emptyViewBinding: IncludeEmptyBinding

    override fun initViews() {

        // Inflated with no parent, so the view is free to be attached wherever a getter's caller
        // puts it.
        loadingViewBind =  IncludeLoadingBinding.bind(layoutInflater.inflate(R.layout.include_loading, null, false))

        emptyViewBinding = IncludeEmptyBinding.inflate(layoutInflater)

        emptyViewBinding.tvEmptyDesc.text = resources.getString(R.string.no_results_query)

        // throttleFirst drops any tap that comes within one second of the last accepted tap.
        emptyViewBinding.tvTryAgain.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { refreshConnectionState() }

        // swallow clicks on the empty view itself
        emptyViewBinding.root.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { }
    }

    /**
     * The view is changed only when offline. When a network is connected, the current icon and
     * text stay as they are. A null activeNetworkInfo counts as offline.
     */
    override fun refreshConnectionState() {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        val hasConnection = activeNetwork != null && activeNetwork.isAvailable && activeNetwork.isConnected
        if (!hasConnection) {
            emptyViewBinding.ivEmpty.setImageResource(R.drawable.disconnect)
            emptyViewBinding.tvEmptyDesc.text = resources.getString(R.string.no_internet_alert)
        }
    }

    /**
     * An Android view can have only one parent, so it is removed from the old one first; adding it
     * to a new container would fail otherwise.
     */
    fun getEmptyView(): View {
        (emptyViewBinding.root.parent as ViewGroup?)?.removeView(emptyViewBinding.root)
        return emptyViewBinding.root
    }

    fun getLoadingView(): View {
        (loadingViewBind.root.parent as ViewGroup?)?.removeView(loadingViewBind.root)
        return loadingViewBind.root
    }

    fun getLoadingViewWithColor(@ColorInt color: Int?): View {
        (loadingViewBind.root.parent as ViewGroup?)?.removeView(loadingViewBind.root)
        // A null color keeps the current background. A color that is set stays on the shared view
        // for later calls.
        color?.let { loadingViewBind.root.setBackgroundColor(it) }
        return loadingViewBind.root
    }
}
