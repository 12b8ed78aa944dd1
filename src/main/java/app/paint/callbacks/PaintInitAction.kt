/*
 * Runs once the paint screen is ready. It fills the colour list with unfinished colour groups,
 * removes the loading screen, decides from the region counts whether the gift view shows, sets the
 * hint label colour, and preselects a colour through a new ColorSelectionManager. All of this
 * reads and writes state shared on the activity and its paint state model. colorAdapter and
 * imageBean must already be set, or the `!!` calls throw.
 */
package app.paint.callbacks

import android.view.View
import android.view.ViewStub
import app.abtest.AbTestChecker
import app.core.KvStore
import app.core.StartupApplication
import app.core.removeFragment
import app.core.getMMKVRoot
import color.by.number.coloring.pictures.view.paint.getColorGroupBeanList
import app.decoration.FirstItemDecoration
import com.blankj.utilcode.util.LogUtils
import app.paint.EventTracker
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.paint.ColorInfo
import color.by.number.coloring.pictures.ui.paint.NewPaintActivity

class PaintInitAction(private val activity: NewPaintActivity) : () -> Unit {

    override fun invoke() {
        // Step 10 is logged here and step 11 at the end, so the two events bracket this setup.
        EventTracker.instance?.logBeforeImageFinish(10)

        activity.isRewardEnabled = true

        // Start time in whole seconds since the epoch, cast to Int.
        activity.getPaintStateModel().timerStartTime = (System.currentTimeMillis() / 1000).toInt()

        activity.mBinding.apply {
            val context = rvColors.context
            val radius = context.resources.getDimensionPixelSize(R.dimen.sd_size_8)
            rvColors.addItemDecoration(FirstItemDecoration(radius))
            // With no item animator, adapter updates redraw at once, without change animations.
            rvColors.setItemAnimator(null)

            val colorGroupBeanList = paintView.getColorGroupBeanList()
            val colorList: MutableList<ColorInfo> = ArrayList()
            for (colorGroupBean in colorGroupBeanList) {
                // Only groups with regions left are listed; a group with totalCount 12 and
                // finishedCount 12 is dropped.
                if (colorGroupBean.totalCount > colorGroupBean.finishedCount) {
                    colorList.add(colorGroupBean)
                }
            }

            activity.colorAdapter!!.setData(colorList)
            rvColors.setAdapter(activity.colorAdapter)

            activity.loadingFragment?.let {
                activity.removeFragment(it)
            }
            rootLayout.removeView(loadingContainer)
            val complete = paintView.getFinishedCount()
            val total = paintView.getTotalCount()
            val paintModel = activity.getPaintStateModel()
            // Images with fewer than 100 regions, or a first launch, never show the gift.
            // Otherwise the cut-off is 67% of total: for total 150 it is (150 * 0.67).toInt() =
            // 100. With 80 done the gift shows; with 120 done it hides and sound is turned off.
            if (total < 100 || paintModel.isFirstLaunch) {
                giftView.setVisibility(View.GONE)
            } else {
                paintModel.lastRegionNumber = (total * 0.67).toInt()
                if (complete < paintModel.lastRegionNumber) {
                    giftView.setVisibility(View.VISIBLE)
                } else {
                    giftView.setVisibility(View.GONE)
                    paintModel.isSoundEnabled=false
                }
            }
            activity.updateProgress(complete, total)
            AbTestChecker.initialize(StartupApplication.getMMKVRoot())
            // The guide stub is inflated only when cached progress was loaded; a ViewStub can be
            // inflated just once, so this path must not run twice.
            if (activity.getPaintStateModel().hasLoadedCache) {
                activity.findViewById<ViewStub>(R.id.viewStub).inflate()
                activity.guideView = activity.findViewById(R.id.ll_guide)
            }

            activity.getPaintStateModel().pendingLabel =
                KvStore.getInstance().getStringOrDefault("hintColor-1", "#E688898A")

            KvStore.getInstance().getStringOrDefault("hintColor-2", "#E6C4C4C4")

            val imageBean = activity.getPaintStateModel().imageBean
            if (imageBean!!.checkGrayBgType()) {
                LogUtils.log(LogUtils.V, "NewPaintPlan", "isGrayBgType")
                // On gray-background images only the default label colour is swapped, so a stored
                // custom value is kept.
                if (activity.getPaintStateModel().pendingLabel == "#E688898A") {
                    activity.getPaintStateModel().pendingLabel = "#e6bfd1f5"
                }
            }
            // ConsumeResult is queued on paintView's message queue, so it runs on the UI thread
            // after this method returns.
            paintView.post(ConsumeResult(activity, 1))

            // 设置默认选中颜色
            activity.colorAdapter!!
                .apply {

                    val bean = activity.getPaintStateModel().imageBean!!

                    val autoSwitchColorEnabled = activity.getPaintStateModel().isAutoSwitchColorEnabled()
                    val autoSwitchGroup = activity.getPaintStateModel().isLongClickSwitchColorEnabled()
                    // The manager gets the binding, this adapter and the image, and is stored on
                    // the activity for later colour changes.
                    activity.paintProcessor = ColorSelectionManager(
                        activity.mBinding,
                        this,
                        bean
                    )

                    LogUtils.log(LogUtils.V, "LOG_NEW_PAINT", "in-----checkGrayBgType")

                    var nextColorItem: ColorInfo? = null
                    // When auto-switch is on, the first unfinished colour found from 0, if any, is
                    // selected by its number.
                    if (activity.getPaintStateModel().isAutoSwitchColorEnabled()) {
                        nextColorItem = activity.paintProcessor?.findUnfinishedColor(0)
                        if (null != nextColorItem) {
                            activity.paintProcessor?.selectColor(nextColorItem!!.number)
                        }
                    }
                    LogUtils.log(LogUtils.V, "LOG_NEW_PAINT", "in-----autoSwitch")
                }

            EventTracker.instance?.logBeforeImageFinish(11)
        }
    }
}
