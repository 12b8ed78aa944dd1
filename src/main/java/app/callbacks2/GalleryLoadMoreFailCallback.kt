/*
 * Reports a failed gallery page. The cast fails on anything but a Throwable; otherwise load-more
 * is marked failed and the error message is logged as a warning.
 */
package app.callbacks2

import android.util.Log
import app.ui2.ExploreImageAdapter
import com.blankj.utilcode.util.LogUtils
class GalleryLoadMoreFailCallback(private val adapter: ExploreImageAdapter) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        it as Throwable
        adapter.loadMoreModule.loadMoreFail()
        LogUtils.log(Log.WARN, "请求发现数据错误 ${it.message}")
    }
}
