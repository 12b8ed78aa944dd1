/*
 * Base fragment that keeps one empty-state view and one loading view and hands them out detached
 * from any parent. The empty view can be made either in onViewCreated or lazily in showEmptyState,
 * whichever runs first; both check isInitialized so that a single instance is kept.
 * createStatusView builds on showEmptyState: it fills in message, retry text and action, then sets
 * its own icon and top padding. Retry taps run a connectivity check that switches the view to the
 * offline icon and text.
 */
package app.ui.placeholder

import color.by.number.coloring.pictures.R

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import base.BaseFragment
import databinding.IncludeEmptyBinding
import databinding.IncludeLoadingBinding
import com.jakewharton.rxbinding4.view.clicks
import java.util.concurrent.TimeUnit

abstract class StatusPlaceholder : BaseFragment() {
    companion object {
        const val DEFAULT_INDEX = 0

        /** The merged form of [createStatusView] (the fragment first), as EventConsumer calls it. */
        @JvmStatic
        fun createEmptyView(fragment: StatusPlaceholder, message: String?, icon: Int, actionText: String?,
                            marginTop: Int, action: (() -> Unit)?): View? =
            fragment.createStatusView(message, icon, actionText, marginTop, action)
    }

    /**
     * May be created by showEmptyState before onViewCreated runs, which is why both check
     * isInitialized.
     */
    lateinit var emptyViewBinding: IncludeEmptyBinding
    lateinit var loadingViewBind: IncludeLoadingBinding

    /**
     * The loading view is inflated again on each call, but an existing empty view is kept along
     * with whatever text and icon it has.
     */
    override fun onViewCreated(view: View) {
        loadingViewBind =
            IncludeLoadingBinding.bind(layoutInflater.inflate(R.layout.include_loading, null, false))

        if (!::emptyViewBinding.isInitialized) {
            emptyViewBinding = IncludeEmptyBinding.inflate(layoutInflater)
        }

        // Throws when the fragment is not attached to a context.
        emptyViewBinding.tvEmptyDesc.text = context!!.resources.getString(R.string.no_results_query)

        emptyViewBinding.tvTryAgain.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { refreshConnectionState() }

        // swallow clicks on the empty view itself
        emptyViewBinding.root.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { }
    }

    override fun refreshConnectionState() {
        // requireContext throws when the fragment is detached, so this must run while it is
        // attached.
        val context = requireContext()
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        val hasConnection = activeNetwork != null && activeNetwork.isAvailable && activeNetwork.isConnected
        if (!hasConnection) {
            emptyViewBinding.ivEmpty.setImageResource(R.drawable.disconnect)
            emptyViewBinding.tvEmptyDesc.text = getContext()!!.resources.getString(R.string.no_internet_alert)
        }
    }

    fun getEmptyView(): View {
        (emptyViewBinding.root.parent as ViewGroup?)?.removeView(emptyViewBinding.root)
        return emptyViewBinding.root
    }

    fun getLoadingViewWithColor(@ColorInt color: Int?): View {
        (loadingViewBind.root.parent as ViewGroup?)?.removeView(loadingViewBind.root)
        color?.let { loadingViewBind.root.setBackgroundColor(it) }
        return loadingViewBind.root
    }

    /**
     * The shared empty view set up as a status page: the message, the icon and the retry button's
     * text (no text hides it); the retry button reloads the page, and [action] runs after it.
     */
    @JvmOverloads
    fun createStatusView(message: String?, icon: Int, actionText: String? = null, marginTop: Int = 0,
                         action: (() -> Unit)? = null): View? {
        // A retry handler is made only when an action is given. It checks connectivity first and
        // then runs the action.
        val retry: ((Unit) -> Unit)? = if (action == null) null else { _ -> refreshConnectionState(); action() }
        // showEmptyState gives null when the fragment has no context, and then so does this
        // method.
        val view = showEmptyState(message, actionText, null, retry) ?: return null
        // Must come after showEmptyState, which always resets the icon to its default.
        emptyViewBinding.ivEmpty.setImageResource(icon)
        // A zero or negative value leaves the padding untouched, so padding from an earlier call
        // stays.
        if (marginTop > 0) emptyViewBinding.root.setPadding(0, marginTop, 0, 0)
        return view
    }

    /**
     * Returns the shared empty view, or null when the fragment has no context.
     */
    fun showEmptyState(emptyMessage: String? = null, tryAgainTitle: String? = null,
                       @ColorInt background: Int? = null, tryAgainAction: ((Unit) -> Unit)? = null): View? {
        if (!::emptyViewBinding.isInitialized) {
            emptyViewBinding = IncludeEmptyBinding.inflate(layoutInflater)
        }

        if (context != null) {
            val parent = emptyViewBinding.root.parent
            // Only a null title hides the button; an empty string still shows it.
            emptyViewBinding.tvTryAgain.visibility = if (tryAgainTitle!=null) View.VISIBLE else View.GONE
            emptyViewBinding.tvTryAgain.text = tryAgainTitle

            tryAgainAction?.let {
                emptyViewBinding.tvTryAgain.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {tryAgainAction(Unit)}
            }

            background?.let {
                emptyViewBinding.root.setBackgroundColor(it)
            }

            // A null or empty message keeps the previous text, such as the no-results or
            // no-internet text.
            if (!emptyMessage.isNullOrEmpty()) {
                emptyViewBinding.tvEmptyDesc.text = emptyMessage
            }

            // The icon is reset on every call; callers that want another icon set it afterwards,
            // as createStatusView does.
            emptyViewBinding.ivEmpty.setImageResource(R.drawable.not_found_data_44dp)
            // Detached so that the caller can add it to a new container.
            parent?.let {
                (it as ViewGroup).removeView(emptyViewBinding.root)
            }
            return emptyViewBinding.root
        }else{
            return null
        }
    }
}
