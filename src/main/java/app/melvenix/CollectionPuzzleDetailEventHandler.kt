package app.melvenix

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import color.by.number.coloring.pictures.ui.explore.CollectionPuzzleDetailActivity
import java.util.concurrent.TimeUnit
import logging.Logger2
import popup.BubblePopup
import unnamed.LogMessageFormatter

/**
 * Type 0 shows the failure view, 1 finishes the activity, and any other value shows the bubble
 * popup anchored on ivGift.
 */
class CollectionPuzzleDetailEventHandler(
    private val activity: CollectionPuzzleDetailActivity,
    private val type: Int
) : tb.f_2<Any> {

    override fun accept(t: Any?) {
        when (type) {
            0 -> {
                // Type 0 requires a Throwable. Other values fail the cast.
                t as Throwable
                activity.mBinding.loadingView.root.visibility = View.GONE
                activity.mBinding.emptyView.root.visibility = View.VISIBLE
                val mConnectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val mNetworkInfo = mConnectivityManager.activeNetworkInfo
                // The icon and message are swapped only when offline. A failure while connected
                // keeps the default empty-view content.
                if (mNetworkInfo == null || !mNetworkInfo.isAvailable || !mNetworkInfo.isConnected) {
                    activity.mBinding.emptyView.icon.setImageResource(2131231330)
                    activity.mBinding.emptyView.message.text = activity.resources.getString(2131952430)
                }
                activity.mBinding.emptyView.ivRefresh.visibility = View.VISIBLE
                // Each control accepts at most the first tap per second, so repeated taps do not
                // stack retries.
                s7.a_2.a(activity.mBinding.emptyView.ivRefresh)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(ConsumeResult(activity, 0))
                s7.a_2.a(activity.mBinding.emptyView.tvTryAgain)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(TryAgainConsumer(activity, 0))
                activity.mBinding.emptyView.root.setOnClickListener(CollectionRetryListener.INSTANCE)
                activity.mAdapter.k().h()
                Logger2.log(5, LogMessageFormatter.format(t, StringBuilder().append("请求发现数据错误 ")))
            }
            1 -> {
                activity.finish()
            }
            else -> {
                BubblePopup.show(activity, activity.mBinding.ivGift, 2131558817)
            }
        }
    }
}
