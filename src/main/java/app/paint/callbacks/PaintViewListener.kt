/*
 * Reacts to the coloring view's load events for the paint screen by writing straight into
 * PaintActivity's fields and views. When the first frame is drawn it logs a tracking event,
 * records the start time in seconds, may start the guide and marks the activity as eligible for
 * ads. When load progress arrives it removes the loading UI, fills the color adapter with the
 * unfinished colors and sets up the reward tip and gold guide. It then either updates progress or
 * starts the finish animation. A load error only shows a toast.
 */
package app.paint.callbacks

import android.content.res.Configuration
import android.view.View
import android.view.ViewStub
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.abtest.AbTestChecker
import app.core.StartupApplication
import app.core.removeFragment
import com.blankj.utilcode.util.LogUtils
import app.mine.findColorIndex
import app.paint.EventTracker
import app.toast.makeSafeToast
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.ui.paint.PaintActivity
import color.by.number.coloring.pictures.view.ColoringSurefaceView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PaintViewListener(
    private val activity: PaintActivity,
    private val newPaintView: ColoringSurefaceView,
    private val rcv: RecyclerView,
    private val imageBean: ImageBean
) : ColoringSurefaceView.OnLoadEndListener {


    override fun onFirstFrameComplete() {
        // The tracker singleton is created on first use, so the track call below always has an
        // instance.
        if (EventTracker.instance == null) {
            EventTracker.instance = EventTracker()
        }
        EventTracker.instance?.track(
            "firstFrameComplete",
            activity.viewModel.eventParams()
        )
        // Whole seconds since the epoch, not milliseconds.
        activity.startTime = (System.currentTimeMillis() / 1000).toInt()
        AbTestChecker.check(StartupApplication.mmkv)
        if (activity.showPaintGuide && !imageBean.checkGrayBgType())
            newPaintView.startGuide()
        // Dispatchers.Main queues the assignment, so the flag is set after the current main-thread
        // work finishes, and the launch is cancelled if the activity's lifecycle ends first.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            activity.isAdEligible = true
        }
    }

    override fun onLoadProgress(progress: Int) {
        if (EventTracker.instance == null) {
            EventTracker.instance = EventTracker()
        }
        EventTracker.instance?.track(
            "loadEnd",
            activity.viewModel.eventParams()
        )
        activity.loadingFragment?.let {
            removeFragment(activity, it)
        }
        activity.rootView.container.removeView(activity.rootView.loadingLayout)
        // The activity keeps every color, so the index lookup below searches the full list while
        // the adapter shows only the filtered one.
        activity.colorList = newPaintView.colorInfoList
        // A color stays listed only while its finished count is below its total count.
        val filtered = activity.colorList.filter { it.finishedCount < it.totalCount }
        activity.colorAdapter?.setNewList(filtered)
        val selectedColorIndex = findColorIndex(activity.colorList, 0)
        // When findColorIndex returns -1, the finish animation runs instead of any progress or tip
        // setup.
        if (selectedColorIndex != -1) {

            if (activity.autoSwitchColor) {
                activity.colorAdapter?.setSelected(activity.colorList[selectedColorIndex], true)
                rcv.smoothScrollToPosition(activity.colorAdapter!!.selectedPos)
            }
            activity.selectedIndex = progress
            if (progress >= 100 && !activity.rewardTipShown) {
                // The tip threshold is about two thirds of progress: for example, 150 gives 100,
                // and with 80 regions colored the tip is shown.
                activity.maxColorIndex = (progress * 0.67).toInt()
                val set = ConstraintSet()
                set.clone(activity.rootView.constraintLayout)
                set.setHorizontalBias(
                    activity.rootView.rewardTip.id,
                    if ((activity.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) 0.7f else 0.78f
                )
                set.applyTo(activity.rootView.constraintLayout)
                if (activity.rootView.paintView.coloredRegionCount < activity.maxColorIndex) {
                    activity.rootView.rewardTip.visibility = View.VISIBLE
                } else {
                    activity.rootView.rewardTip.visibility = View.GONE
                }
            } else {
                activity.rootView.rewardTip.visibility = View.GONE
            }

            AbTestChecker.check(StartupApplication.mmkv)
            if (activity.showPaintGuide) {
                // Inflating replaces the stub with its layout, which is then found by the
                // gold_guide id.
                activity.findViewById<ViewStub>(R.id.v_gold_guide).inflate()
                activity.guideView = activity.findViewById(R.id.gold_guide)
            }
            PaintActivity.updateProgress(activity, newPaintView.coloredRegionCount, progress,false)
        } else {
            PaintActivity.startFinishAnimation(activity)
        }
        LogUtils.log(
            1 shl 1, "onPhotoTap",
            "显示新手引导"
        )
        AbTestChecker.check(StartupApplication.mmkv)
    }

    override fun onLoadError(error: String) {
        makeSafeToast(activity, activity.resources.getString(R.string.text_image_error), Toast.LENGTH_LONG).show()
    }


}
