/*
 * One listener class serves many callback interfaces. Each instance holds an untyped host, an
 * optional extra and a direction code, and each callback casts host and extra to the types its
 * branch expects. The item-child click, tab setup and Function callbacks carry their own logic.
 * The remaining callbacks pass host, extra and their own arguments on to static helpers in other
 * classes. The caller must pair host and extra with the direction that fits the interface it
 * registers the instance for; a wrong pairing fails with ClassCastException when the callback
 * fires, not at construction.
 */
package app.pod

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentManager
import app.melvenix.PaintViewUpdateAction
import com.chad.library.adapter.base.BaseQuickAdapter
import app.core.isNullOrZero
import app.dialog2.CollectionPuzzleTipsDialog
import io.reactivex.rxjava3.functions.Function
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import app.paint.EventTracker
import app.ui.common.ColorResolver
import app.ui2.ExploreMultiAdapter
import app.ui2.ExplorePuzzleAdapter
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.CategoryBean
import color.by.number.coloring.pictures.bean.CollectionPuzzleBean
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.ui.explore.CollectionPuzzleDetailActivity
import color.by.number.coloring.pictures.ui.explore.ExploreCollectionDetailActivity
import color.by.number.coloring.pictures.ui.explore.JigsawFinishedActivity
import color.by.number.coloring.pictures.view.PaintView
import com.applovin.exoplayer2.an
import com.applovin.exoplayer2.l.p_2
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity
import com.applovin.mediation.adapter.MaxAdapter
import com.fenlazo.view.ExcludeFontPaddingTextView
import com.facebook.internal.y_2
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import io.bidmachine.media3.common.AudioAttributes
import io.bidmachine.media3.common.DeviceInfo
import io.bidmachine.media3.common.Player
import io.bidmachine.media3.common.TrackSelectionParameters
import io.bidmachine.media3.common.VideoSize
import io.bidmachine.media3.common.util.ListenerSet
import io.bidmachine.media3.exoplayer.analytics.AnalyticsListener
import io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector
import library.LibraryFragment
import net.pubnative.adapters.applovin.AppLovinMediationVerveCustomNetworkAdapter
import net.pubnative.lite.sdk.HyBid
import userimage.UserImageHelper

// 按 direction 分派到对应的回调实现
class DispatchListener(
    val host: Any,
    val extra: Any?,
    val direction: Int
) : OnItemChildClickListener,
    TabLayoutMediator.TabConfigurationStrategy,
    Function<Any, Any>,
    p_2.a_2<Any?>,
    p_2.b_2<Any?>,
    com.applovin.impl.sdk.utils.b_2.a_2,
    y_2.a_2<Any?, Any?>,
    SynchronizationGuard.CriticalSection<Any?>,
    ListenerSet.Event<Any?>,
    HyBid.InitialisationListener {

    /**
     * host must be a FragmentManager and extra a String. A dialog already attached under the tag
     * is reused, so a second request does not create a duplicate. Only a newly made dialog gets
     * themeUrl, so a reused one keeps its earlier value. The dialog is returned, not shown.
     */
    override fun apply(manager: Any): Any {
        val fm = host as FragmentManager
        val themeUrl = extra as String
        val fragment = fm.findFragmentByTag("CollectionPuzzleTipsDialog")
        val dialog: CollectionPuzzleTipsDialog
        if (fragment != null) {
            dialog = fragment as CollectionPuzzleTipsDialog
        } else {
            dialog = CollectionPuzzleTipsDialog()
            dialog.themeUrl = themeUrl
        }
        return dialog
    }

    /**
     * DIRECTION_COLLECTION_PUZZLE opens a puzzle detail screen with host as ExplorePuzzleAdapter.
     * Any other direction handles a picture tap in a collection detail screen, with host as
     * ExploreMultiAdapter and extra as that activity.
     */
    override fun onItemChildClick(listAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (direction) {
            DIRECTION_COLLECTION_PUZZLE -> {
                val adapter = host as ExplorePuzzleAdapter
                val bean = adapter.data[position] as CollectionPuzzleBean
                // The tracker singleton is created on first use so the log call below has an
                // instance. 1003 is the same code PuzzlePod returns as its itemViewType.
                if (EventTracker.instance == null) {
                    EventTracker.instance = EventTracker()
                }
                EventTracker.instance?.logExploreCoverClick(
                    bean.cover,
                    bean.id,
                    1003
                )
                CollectionPuzzleDetailActivity.start(adapter.context, bean, "collectionEvent")
            }

            else -> {
                val adapter = host as ExploreMultiAdapter
                val activity = extra as ExploreCollectionDetailActivity
                val bean = adapter.data[position] as ImageBean
                // Tags the picture with where it was opened from before any screen receives it.
                bean.module = "discovery"
                bean.rowId = activity.rowId
                bean.parentId = activity.collectionBean.id
                bean.style = adapter.displayMode
                // Any displayMode other than 1 takes the jigsaw path: either the finished screen
                // opens with the whole list, or the picture opens in the PaintView along with the
                // full image list.
                if (adapter.displayMode != 1) {
                    val drawingIdList = activity.imageIds
                    val finishedCount = drawingIdList.count {
                        UserImageHelper.instance.finishedImageMap.containsKey(it)
                    }
                    // Compares against imageCount, not imageIds.size. With 9 ids, 9 of them in
                    // finishedImageMap and imageCount 9, this is true and the finished screen
                    // opens; with 8 finished it is false and the painter opens.
                    val isCollectionFinished = finishedCount == activity.imageCount
                    if (isCollectionFinished) {
                        JigsawFinishedActivity.start(
                            activity,
                            adapter.data as ArrayList<ImageBean>,
                            false,
                            activity.collectionBean.id
                        )
                    } else {
                        bean.jigsawCollectionId = activity.collectionId
                        val paintView = view.findViewById<PaintView>(R.id.paintView)
                        paintView.openImage(activity, bean, jigsawList = activity.imageAdapter.data)
                    }
                } else {
                    // In displayMode 1, a checked position opens directly. An unchecked one opens
                    // directly only when columnCount is null or 0; otherwise unlockImage runs with
                    // a PaintViewUpdateAction holding the tapped view, the activity and the bean.
                    if (adapter.isChecked(position)) {
                        val paintView = view.findViewById<PaintView>(R.id.paintView)
                        paintView.openImage(activity, bean)
                    } else {
                        if (activity.imageAdapter.columnCount.isNullOrZero()) {
                            val paintView = view.findViewById<PaintView>(R.id.paintView)
                            paintView.openImage(activity, bean)
                        } else {
                            activity.unlockImage(
                                bean.thumbnail,
                                activity.imageAdapter.columnCount,
                                PaintViewUpdateAction(view, activity, bean)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * TabLayoutMediator calls this once per tab. host must be a LibraryFragment, and extra the
     * category list whose indexes match tab positions. Only the tab at lastPosition gets the
     * selected background and text colour at setup; the others keep the layout defaults.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val host = host as LibraryFragment
        val categories = extra as List<CategoryBean>
        // Inflated with a null parent, so the root's layout params from the XML are not applied;
        // the tab sizes the custom view itself.
        val view = host.layoutInflater.inflate(R.layout.home_tab, null)
        view.findViewById<ExcludeFontPaddingTextView>(R.id.tvTabTitle).apply {
            text = categories[position].name
            if (position == host.lastPosition) {
                background = context.getDrawable(
                    color.by.number.coloring.pictures.R.drawable.shape_tab_selected_bg
                )
                setTextColor(ColorResolver.getColor(context, R.color.tab_selected_text))
            }
        }
        tab.customView = (view)
    }

    /**
     * Critical-section body. Direction 10 passes host and extra as Uploader and TransportContext
     * to Uploader.d. Every other direction passes a String-to-Int map to Uploader.c. The helper's
     * result is returned unchanged.
     */
    override fun execute(): Any? {
        return when (direction) {
            10 -> {
                Uploader.d(host as Uploader, extra as TransportContext)
            }

            else -> {
                Uploader.c(host as Uploader, extra as Map<String, Int>)
            }
        }
    }

    /**
     * Directions 4, 6 and 7 forward to helpers on com.applovin.exoplayer2.a.a_2. Directions 12 to
     * 18 and any unlisted value forward to DefaultAnalyticsCollector with an EventTime host. The
     * default branch casts extra to Exception, so an unlisted direction with any other extra type
     * throws.
     */
    override fun invoke(listener: Any?) {
        when (direction) {
            4 -> {
                com.applovin.exoplayer2.a.a_2.v(
                    host as com.applovin.exoplayer2.a.b_2.a_2,
                    extra as an.a_2,
                    listener as com.applovin.exoplayer2.a.b_2
                )
            }

            6 -> {
                com.applovin.exoplayer2.a.a_2.d0(
                    host as com.applovin.exoplayer2.a.b_2.a_2,
                    extra as com.applovin.exoplayer2.g.a_2,
                    listener as com.applovin.exoplayer2.a.b_2
                )
            }

            7 -> {
                com.applovin.exoplayer2.a.a_2.y(
                    host as com.applovin.exoplayer2.a.b_2.a_2,
                    extra as Exception,
                    listener as com.applovin.exoplayer2.a.b_2
                )
            }

            12 -> {
                DefaultAnalyticsCollector.Z(
                    host as AnalyticsListener.EventTime, extra as List<Nothing>, listener as AnalyticsListener
                )
            }

            13 -> {
                DefaultAnalyticsCollector.s(
                    host as AnalyticsListener.EventTime, extra as VideoSize, listener as AnalyticsListener
                )
            }

            14 -> {
                DefaultAnalyticsCollector.q0(
                    host as AnalyticsListener.EventTime, extra as DeviceInfo, listener as AnalyticsListener
                )
            }

            15 -> {
                DefaultAnalyticsCollector.d0(
                    host as AnalyticsListener.EventTime, extra as String, listener as AnalyticsListener
                )
            }

            16 -> {
                DefaultAnalyticsCollector.S(
                    host as AnalyticsListener.EventTime, extra as AudioAttributes, listener as AnalyticsListener
                )
            }

            17 -> {
                DefaultAnalyticsCollector.e0(
                    host as AnalyticsListener.EventTime, extra as TrackSelectionParameters, listener as AnalyticsListener
                )
            }

            18 -> {
                DefaultAnalyticsCollector.n(
                    host as AnalyticsListener.EventTime, extra as Player.Commands, listener as AnalyticsListener
                )
            }

            else -> {
                DefaultAnalyticsCollector.A(
                    host as AnalyticsListener.EventTime, extra as Exception, listener as AnalyticsListener
                )
            }
        }
    }

    /**
     * This two-argument overload never reads direction. It always forwards the flags, with host
     * cast to a_2 and extra to an.
     */
    override fun invoke(listener: Any?, flags: com.applovin.exoplayer2.l.m_2) {
        com.applovin.exoplayer2.a.a_2.N(
            host as com.applovin.exoplayer2.a.a_2,
            extra as an,
            listener as com.applovin.exoplayer2.a.b_2,
            flags
        )
    }

    /**
     * Never reads direction; forwards the created activity, cast to
     * MaxDebuggerAdUnitDetailActivity, together with host and extra.
     */
    override fun onActivityCreated(activity: Activity) {
        com.applovin.impl.mediation.debugger.ui.a.d_2.c(
            host as com.applovin.impl.mediation.debugger.b.a.a_2,
            extra as com.applovin.impl.sdk.n_2,
            activity as MaxDebuggerAdUnitDetailActivity
        )
    }

    /**
     * Never reads direction; forwards the initialisation result, with host as the Verve adapter
     * and extra as its completion listener.
     */
    override fun onInitialisationFinished(success: Boolean) {
        AppLovinMediationVerveCustomNetworkAdapter.f(
            host as AppLovinMediationVerveCustomNetworkAdapter, extra as MaxAdapter.OnCompletionListener, success
        )
    }

    companion object {
        /**
         * The only named direction; the others appear as literal numbers in the branches above.
         */
        const val DIRECTION_COLLECTION_PUZZLE = 0
    }
}
