/*
 * Handles several kinds of click with one View.OnClickListener, choosing the behaviour by
 * targetKind and casting target and payload to the types that branch needs. A mismatched pairing
 * throws ClassCastException. Kind 0 opens the detail screen for an ExploreBean's recommended
 * collection, and kind 2 passes a view holder's click to its adapter's item click listener. Kind 1
 * builds an off-screen preview of up to nine BottomShareLayout images plus a caption and shows the
 * shared LoadingDialog. After a one-second wait on the io scheduler, it passes the prepared view
 * to an ActionRunnable on the main thread. Every other kind is handed to Ad.c.
 */
package app.callbacks2

import android.app.Activity
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.animation.ActionRunnable
import app.dialog2.LoadingDialog
import app.core.getScreenWidth
import app.paint.DialogCancelListener
import app.paint.StringCallbackObserver
import app.toast.makeToast
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ExploreBean
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.ui.explore.ExploreCollectionDetailActivity
import color.by.number.coloring.pictures.view.BottomShareLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import net.pubnative.lite.sdk.models.Ad
import net.pubnative.lite.sdk.models.ContentInfoIconAction
import net.pubnative.lite.sdk.views.PNAPIContentInfoView
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.chad.library.adapter.base.BaseQuickAdapter

// targetKind selects which of the shared click handlers this instance runs
class ExploreClickListener(
    @JvmField val target: Any,
    @JvmField val payload: Any,
    @JvmField val targetKind: Int
) : View.OnClickListener {
    /**
     * The branch is fixed when the listener is built, so the view argument is used only by kinds
     * 1, 2 and the fallback, never by kind 0.
     */
    override fun onClick(view: View?) {
        when (targetKind) {
            0 -> {
                val viewAsBt = target as Button
                val data = payload as ExploreBean
                // recommendCollection must be non-null here, because both the collection bean and
                // its id are read through it.
                ExploreCollectionDetailActivity.launcher.start(
                    viewAsBt.context, data.recommendCollection!!.toCollectionBean(),
                    1,
                    data.recommendCollection!!.id
                )
            }
            1 -> {
                val viewAsBottomShare = target as BottomShareLayout
                // The clicked view must be non-null, since its context is used to find the
                // Activity that hosts the preview.
                onEditSignClick(viewAsBottomShare, view!!, payload as String)
            }
            2 -> {
                val vh = target as BaseViewHolder
                val adapter = payload as BaseQuickAdapter<*, *>
                val position = vh.bindingAdapterPosition
                // bindingAdapterPosition is NO_POSITION while the holder is not bound to an
                // adapter item, and in that case the click is dropped.
                if (position != RecyclerView.NO_POSITION) {
                    val headerCount = if (adapter.hasHeaderLayout()) 1 else 0
                    // The adapter counts a header layout as position 0, so a click at adapter
                    // position 3 with a header becomes data index 2.
                    val realPosition = position - headerCount
                    adapter.getOnItemClickListener()?.onItemClick(adapter, view!!, realPosition)
                }
            }
            else -> {
                // Every targetKind other than 0, 1 and 2 ends up here, so the target must be a
                // PNAPIContentInfoView and the payload a ContentInfoIconAction.
                Ad.c(target as PNAPIContentInfoView, payload as ContentInfoIconAction, view)
            }
        }
    }

    private fun onEditSignClick(
        bottomShare: BottomShareLayout,
        view: View,
        collectionName: String
    ) {
        // Finds an Activity either directly or one ContextWrapper level down. A context that is
        // neither an Activity nor a ContextWrapper throws, and a deeper wrapper chain gives null,
        // which leads to the error toast.
        val context =
            if (view.context is Activity) {
                view.context as Activity
            } else {
                val tw = view.context as ContextWrapper
                val baseContext = tw.baseContext
                if (baseContext is Activity) {
                    baseContext as? Activity
                } else {
                    null
                }
            }
        // A non-null value means setup failed. The share is then skipped and the method ends at
        // the error toast.
        var throwable: Throwable? = null
        if (context != null && bottomShare.images.isNotEmpty()) {
            try {
                // LoadingDialog.showing is a shared slot, so a new dialog opens only when none is
                // recorded and the activity can still host a window.
                if (LoadingDialog.showing == null && !context.isDestroyed) {
                    val dialog = LoadingDialog(context)
                    LoadingDialog.showing = dialog
                    dialog.setOnCancelListener(DialogCancelListener(null))
                    LoadingDialog.showing!!.show()
                }
            } catch (e: Exception) {
                // A failure while showing the dialog is only printed, and the share still goes
                // ahead unless the printing itself throws.
                try {
                    e.printStackTrace()
                } catch (e2: Exception) {
                    throwable = e2
                }
            }
            if (throwable == null) {
                try {
                    val popContentView = LayoutInflater.from(context)
                        .inflate(
                            R.layout.share_preview_popup,
                            null,
                            false
                        )
                    val size = bottomShare.images.size
                    val selectedImageBeans = mutableListOf<ImageBean>()
                    // The preview holds at most nine images: with 12 images the first 9 are used,
                    // and with 5 all of them are.
                    if (size <= 9) {
                        selectedImageBeans.addAll(bottomShare.images)
                    } else {
                        selectedImageBeans.addAll(bottomShare.images.subList(0, 9))
                    }
                    popContentView.findViewById<RecyclerView>(R.id.rv_preview)
                        .apply {
                            // Exactly nine images give a 3-column grid. Any other count, for
                            // example 5, gives 2 columns.
                            layoutManager = StaggeredGridLayoutManager(
                                if (selectedImageBeans.size == 9) 3 else 2,
                                RecyclerView.VERTICAL
                            )

                            adapter =
                                BottomShareLayout.PreviewAdapter(selectedImageBeans)
                        }
                    // The view is never attached to a window, so the framework gives it no measure
                    // or layout pass. This measures it at exactly the screen width with an
                    // unbounded height, so it takes its full content height.
                    popContentView.measure(
                        View.MeasureSpec.makeMeasureSpec(
                            getScreenWidth(context),
                            View.MeasureSpec.EXACTLY
                        ),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    // Placing it at 0,0 with its measured size gives the detached view and its
                    // children real bounds.
                    popContentView.layout(
                        0,
                        0,
                        popContentView.measuredWidth,
                        popContentView.measuredHeight
                    )
                    popContentView.findViewById<TextView>(R.id.tv_personal_sign)
                        .text = collectionName
                    val task = Runnable { Thread.sleep(1000L) }
                    val shareAction = ActionRunnable(
                        popContentView,
                        context,
                        bottomShare,
                        0
                    )
                    val failAction = androidx.core.app.a_2(bottomShare, 8)
                    // A single item is emitted on the io scheduler, where the map step built from
                    // task runs. Then the stream switches to the main thread, where
                    // StringCallbackObserver receives shareAction and failAction.
                    Observable.just("")
                        .subscribeOn(Schedulers.io())
                        .map(androidx.activity.result.b_2(task, 6))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            StringCallbackObserver(
                                shareAction,
                                failAction
                            )
                        )
                    // Returning here skips the error toast. Only exceptions thrown during this
                    // synchronous setup reach the catch below.
                    return
                } catch (e: Exception) {
                    throwable = e
                }
            }
            throwable?.printStackTrace()
            makeToast(bottomShare.context, R.string.txt_toast_share_error, Toast.LENGTH_SHORT)
                .show()
        } else {
            // A missing Activity or an empty image list produces only the error toast, without a
            // dialog or any stream.
            makeToast(bottomShare.context, R.string.txt_toast_share_error, Toast.LENGTH_SHORT)
                .show()
        }
    }
}
