/*
 * Handles Rx events on the collection puzzle detail screen and picks its behaviour from the type
 * given at construction. Type 0 takes the value as a load error. It swaps the loading view for the
 * status view and shows a no-network image and text when no connected network is active. It then
 * wires throttled back and retry taps, fails the adapter's load-more and logs a warning. Type 1
 * finishes the activity, and any other type shows a gift bubble anchored to ivGift. The back
 * button subscribes a type-1 instance of this class.
 */
package app.melvenix

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.ui.explore.CollectionPuzzleDetailActivity
import java.util.concurrent.TimeUnit
import com.blankj.utilcode.util.LogUtils
import popup.BubblePopup
import unnamed.LogMessageFormatter
import io.reactivex.rxjava3.functions.Consumer
import com.jakewharton.rxbinding4.view.clicks

class CollectionPuzzleDetailEventHandler(
    private val activity: CollectionPuzzleDetailActivity,
    private val type: Int
) : Consumer<Any> {

    override fun accept(t: Any) {
        when (type) {
            0 -> {
                // For type 0 the value must be a Throwable, or this cast throws
                // ClassCastException.
                t as Throwable
                activity.mBinding.layoutLoading.root.visibility = View.GONE
                activity.mBinding.layoutStatus.root.visibility = View.VISIBLE
                val mConnectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val mNetworkInfo = mConnectivityManager.activeNetworkInfo
                // The image and text are replaced only when no network is active or it is
                // unavailable or disconnected; otherwise the status layout keeps its own content.
                if (mNetworkInfo == null || !mNetworkInfo.isAvailable || !mNetworkInfo.isConnected) {
                    activity.mBinding.layoutStatus.ivEmpty.setImageResource(R.drawable.ic_internet_loading)
                    activity.mBinding.layoutStatus.tvEmptyDesc.text = activity.resources.getString(R.string.please_turn_on_network)
                }
                activity.mBinding.layoutStatus.ivBack.visibility = View.VISIBLE
                // throttleFirst passes the first tap and drops the rest for one second, so a
                // double tap finishes the activity once.
                activity.mBinding.layoutStatus.ivBack.clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(CollectionPuzzleDetailEventHandler(activity, 1))
                activity.mBinding.layoutStatus.tvTryAgain.clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(RetryConsumer(activity, 0))
                // A click listener also makes the status root clickable, so taps on it are handled
                // there.
                activity.mBinding.layoutStatus.root.setOnClickListener(ExploreDetailClickListener.instance)
                // Marks the adapter's load-more as failed.
                activity.mAdapter.loadMoreModule.loadMoreFail()
                LogUtils.log(LogUtils.W, LogMessageFormatter.format(t, StringBuilder().append("请求发现数据错误 ")))
            }
            1 -> {
                activity.finish()
            }
            else -> {
                BubblePopup.show(activity, activity.mBinding.ivGift, R.layout.bubble_gift_tip)
            }
        }
    }
}
