/*
 * Runnable that picks one of four jobs by kind and reads its inputs from five untyped constructor
 * arguments. Each argument must have the type cast for that kind, or run throws
 * ClassCastException. Kind 0 loads an image into a PaintView for an ExploreMultiAdapter row, and
 * kind 1 forwards to MediationServiceImpl.c. Kind 2 fetches a JSON document and hands one field to
 * a thread waiting on a condition. Any other kind forwards to AnalyticsClient.b.
 */
package app.ui2

import android.app.Activity
import android.util.Log
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.view.PaintView
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.mediation.b.c_2
import com.applovin.impl.mediation.g_2
import com.applovin.impl.mediation.ads.a_2.a_3
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vungle.ads.AnalyticsClient
import com.vungle.ads.internal.protos.Sdk
import app.core2.ClientUtils
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class ImageLoadTask(
    private val arg0: Any?,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val paintView = arg0 as PaintView
                val adapter = arg1 as ExploreMultiAdapter
                val item = arg2 as ImageBean
                val isNoMarginMode = arg3 as Ref.BooleanRef
                val holder = arg4 as BaseViewHolder
                val originalPaintView = paintView
                val originalAdapter = adapter
                val originalItem = item
                val originalIsNoMarginMode = isNoMarginMode
                val originalHolder = holder

                // The view's current width and height are passed as loadingState and displayMode
                // before the load starts.
                originalPaintView.loadingState = originalPaintView.width
                originalPaintView.displayMode = originalPaintView.height
                // HideViewAction hides the row's placeholder when the loader runs the action. The
                // no-margin flag is passed as paintLogEnable, and the load size is applied only
                // while the adapter is not expanded.
                PaintView.loadImageWithDefaults(
                    paintView = originalPaintView,
                    scope = originalAdapter.scope,
                    imageBean = originalItem,
                    colorMode = false,
                    pageType = null,
                    action = HideViewAction(originalHolder),
                    paintLogEnable = originalIsNoMarginMode.element,
                    applyLoadImageSize = !originalAdapter.isExpanded,
                    isRectangularImage = false
                )
            }

            1 -> MediationServiceImpl.c(
                arg0 as MediationServiceImpl,
                arg1 as c_2,
                arg2 as g_2,
                arg3 as Activity,
                arg4 as a_3
            )

            2 -> {
                val url = arg0 as URL
                @Suppress("UNCHECKED_CAST")
                val result = arg1 as Ref.ObjectRef<String>
                val kid = arg2 as String
                val lock = arg3 as ReentrantLock
                val condition = arg4 as Condition
                // The caller supplies the lock and condition and waits on them; this branch
                // publishes its answer through the shared ObjectRef.
                val urlConnection = url.openConnection() as HttpURLConnection
                try {
                    val response = urlConnection.inputStream.bufferedReader().readText()
                    urlConnection.inputStream.close()
                    result.element = JSONObject(response).optString(kid)
                } catch (e: Exception) {
                    Log.d(
                        ClientUtils::class.java.name,
                        e.message ?: "Error getting public key"
                    )
                } finally {
                    urlConnection.disconnect()
                    // The finally block runs on success and on failure, so the connection is
                    // always closed and one thread waiting on the condition is always signalled.
                    lock.withLock { condition.signal() }
                }
            }

            else -> AnalyticsClient.b(
                arg0 as Sdk.SDKError.Reason,
                arg1 as String,
                arg2 as String,
                arg3 as String,
                arg4 as String
            )
        }
    }
}
