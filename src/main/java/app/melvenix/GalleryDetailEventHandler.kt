/*
 * Reacts to Rx events on the gallery detail screen, chosen by the type given at construction. Type
 * 0 takes the value as a load error. It hides the loading state, shows the empty state and
 * switches its image and text when no connected network is active. It then hooks throttled back
 * and retry taps, fails the adapter's load-more and logs a warning. Every other type finishes the
 * activity, and the back button subscribes a type-1 instance for that.
 */
package app.melvenix

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import color.by.number.coloring.pictures.ui.explore.GalleryDetailActivity
import java.util.concurrent.TimeUnit
import com.blankj.utilcode.util.LogUtils
import unnamed.LogMessageFormatter
import io.reactivex.rxjava3.functions.Consumer
import com.jakewharton.rxbinding4.view.clicks

class GalleryDetailEventHandler(
    private val activity: GalleryDetailActivity,
    private val type: Int
) : Consumer<Any> {

    override fun accept(t: Any) {
        when (type) {
            0 -> {
                // For type 0 the value must be a Throwable, or this cast throws.
                t as Throwable
                activity.mBinding.loadingState.root.visibility = View.GONE
                activity.mBinding.emptyState.root.visibility = View.VISIBLE
                val mConnectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val mNetworkInfo = mConnectivityManager.activeNetworkInfo
                if (mNetworkInfo == null || !mNetworkInfo.isAvailable || !mNetworkInfo.isConnected) {
                    activity.mBinding.emptyState.ivEmpty.setImageResource(2131231330)
                    activity.mBinding.emptyState.tvEmptyDesc.text = activity.resources.getString(2131952430)
                }
                activity.mBinding.emptyState.ivBack.visibility = View.VISIBLE
                activity.mBinding.emptyState.ivBack.clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(GalleryDetailEventHandler(activity, 1))
                // Retry taps, at most one per second, go to ZipUtils built with this activity and
                // 1.
                activity.mBinding.emptyState.tvTryAgain.clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(ZipUtils(activity, 1))
                activity.mBinding.emptyState.root.setOnClickListener(GalleryRetryListener.INSTANCE)
                activity.getAdapter().loadMoreModule.loadMoreFail()
                LogUtils.log(LogUtils.W, LogMessageFormatter.format(t, StringBuilder().append("请求发现数据错误 ")))
            }
            else -> {
                activity.finish()
            }
        }
    }
}
