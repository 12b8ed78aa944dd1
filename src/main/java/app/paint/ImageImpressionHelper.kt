/*
 * Turns visible position ranges into image_impression events for one module. The ranges come from
 * the scroll listeners, a touch listener or reportFromStart. Each call collects the keys in range,
 * logs those that differ from the previous call's set, and then keeps the current keys as the new
 * baseline, so reportedIds carries state between calls on the same helper.
 */
package app.paint

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.LogUtils
import color.by.number.coloring.pictures.bean.ImageBean

class ImageImpressionHelper(private val module: String) {
    @JvmField var hasPending = false
    /**
     * Holds the keys collected by the previous call; pendingIds is filled and emptied within a
     * single call.
     */
    private val reportedIds = mutableSetOf<String>()
    private val pendingIds = mutableListOf<String>()

    @SuppressLint("ClickableViewAccessibility")
    fun attachTouchListener(recyclerView: RecyclerView?, listenedView: View, imageList: List<ImageBean>,
                            rowId: String, parentId: String, style: Int?) {
        listenedView.setOnTouchListener(ImpressionTouchListener(this, recyclerView, imageList, rowId, parentId, style))
    }

    fun reportVisibleImages(imageList: List<ImageBean>, start: Int, end: Int, rowId: String,
                            parentId: String, style: Int?) {
        try {
            if (start <= end) {
                // Stops at the first index outside imageList: a negative start collects nothing,
                // and indices past the end are cut off.
                for (i in start..end) {
                    // 超出列表范围时停止收集
                    if (i !in imageList.indices) break
                    pendingIds.add(imageList[i].key)
                    if (i == end) break
                }
            }
            // Toggles each current key against the previous set, leaving the keys found in exactly
            // one of them: previous {a,b} and current {b,c} log {a,c}.
            pendingIds.forEach {
                if (reportedIds.contains(it)) {
                    reportedIds.remove(it)
                } else {
                    reportedIds.add(it)
                }
            }
            LogUtils.log(LogUtils.V, "ImageImpressionHelper", "${start}-${end} reportIds=$reportedIds")
            if (EventTracker.instance == null) EventTracker.instance = EventTracker()
            // When the toggled set is empty, logImageImpression returns without logging.
            EventTracker.instance?.logImageImpression(module, reportedIds, rowId, parentId, style)
            reportedIds.clear()
            // The current window replaces what was just logged and becomes the baseline for the
            // next call.
            reportedIds.addAll(pendingIds)
            pendingIds.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Grid RecyclerView 滚动监听 */
    fun addGridListener(
        recyclerView: RecyclerView, layoutManager: GridLayoutManager,
        imageList: List<ImageBean>, rowId: String = "", parentId: String = "") {
        try {
            // Any exception from registering the listener is swallowed; the grid listener gets a
            // null style.
            recyclerView.addOnScrollListener(GridImpressionScrollListener(layoutManager, this, imageList, rowId, parentId, null))
        } catch (e: Exception) {}
    }

    /** LinearLayout RecyclerView 滚动监听 */
    fun addLinearListener(
        recyclerView: RecyclerView, layoutManager: LinearLayoutManager, imageList: List<ImageBean>) {
        try {
            recyclerView.addOnScrollListener(LinearImpressionScrollListener(layoutManager, this, imageList, "", "", null))
        } catch (e: Exception) {}
    }

    /** StaggeredGrid RecyclerView 滚动监听 */
    fun addStaggeredListener(
        recyclerView: RecyclerView, layoutManager: StaggeredGridLayoutManager,
        imageList: List<ImageBean>, rowId: String = "", parentId: String = "") {
        try {
            recyclerView.addOnScrollListener(StaggeredImpressionScrollListener(layoutManager, this, imageList, rowId, parentId, null))
        } catch (e: Exception) {}
    }

    /** 从列表起始位置到 endIndex 的曝光上报 */
    fun reportFromStart(
        imageList: List<ImageBean>, endIndex: Int, rowId: String = "", parentId: String = "") {
        // Treats positions 0..endIndex as visible, with a null style.
        reportVisibleImages(imageList, 0, endIndex, rowId, parentId, null)
    }
}
