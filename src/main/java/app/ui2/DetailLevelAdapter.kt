/*
 * Binds each Section to a row with a "Part N" title, its description and a nested grid of its
 * images, which a fresh ExploreMultiAdapter serves. Style 0 rows are plain grids. Style 1 rows are
 * collection packs whose GiftView either shows progress or, once every image is finished, becomes
 * a pulsing button to claim the reward. Claim state lives in two places: a KvStore boolean keyed
 * by section id, and a reward row in AppDatabase. Because the database check finishes after
 * binding, the grid view's tag carries the bound Section so a recycled row can drop stale results.
 * Spacing values are read lazily from activity resources, so activity must be set before the first
 * bind.
 */
package app.ui2

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.BaseLayoutAdapter
import app.core.AdSettings2
import app.core.KvStore
import app.core.StartupApplication
import app.core.getDeviceModel
import app.core2.ClientUtils
import app.decoration.GridItemSpacingDecoration
import app.paint.ImageImpressionHelper
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.Section
import color.by.number.coloring.pictures.db.AppDatabase
import color.by.number.coloring.pictures.db.bean.CollectionRewardBean
import color.by.number.coloring.pictures.view.GiftView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.module.LoadMoreModule
import com.blankj.utilcode.util.LogUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import userimage.UserImageHelper
import com.jakewharton.rxbinding4.view.clicks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

class DetailLevelAdapter(
    @JvmField var activity: FragmentActivity? = null, @JvmField var levelId: String = "",
    var textColor: Int = Color.BLACK,
    @JvmField var levelRowId: String = ""
) : BaseLayoutAdapter<Section, BaseViewHolder>(R.layout.gallery_level_item, ArrayList()), LoadMoreModule {
    /**
     * Alias of textColor; setting either one changes the title color from the next bind onward.
     */
    var themeColor: Int
        get() = textColor
        set(value) {
            textColor = value
        }

    override fun convert(holder: BaseViewHolder, item: Section) {
        // Titles count from 1: layout position 0 shows "Part 1" and position 2 shows "Part 3".
        val position = holder.layoutPosition
        val pictureImpressionHelper = ImageImpressionHelper("events")
        var levels = holder.setText(R.id.title, "Part " + (position + 1))
            .setTextColor(R.id.title, textColor)
            .setText(R.id.desc, item.name)
            .getView<RecyclerView>(R.id.imagesContainer)
        levels.isNestedScrollingEnabled = false
        levels.isFocusable = false
        levels.setHasFixedSize(true)
        // The tag records which Section this view currently shows, and the database callback
        // compares against it by identity.
        levels.setTag(R.id.action, item)

        // Recycled views keep decorations from an earlier bind, and both styles below add their
        // own spacing decoration.
        var decoreationCount = levels.itemDecorationCount
        if (decoreationCount > 0) {
            for (i in 0 until decoreationCount) {
                levels.removeItemDecorationAt(i)
            }
        }
        // Style 0 hides the gift, clears the background and spaces cells with decorationSpacing
        // and horizontalMargin.
        if (item.style == 0) {
            holder.setVisible(R.id.action, false)
            levels.background = null
            if (levels.itemDecorationCount == 0) {
                levels.addItemDecoration(
                    GridItemSpacingDecoration(
                        decorationSpacing,
                        horizontalMargin
                    )
                )
            }
        } else if (item.style == 1) {
            val action = holder.getView<GiftView>(R.id.action)
            val images = item.images


            // Despite its name this is a count of the section's images found in allFinishImageMap.
            // For example, 3 of 5 finished gives 3, and only a count of 5, equal to images.size,
            // enables claiming.
            val isAllFinished =
                images.count { UserImageHelper.instance.allFinishImageMap.containsKey(it.id) }
            scope.launch {
                val collectionRewardDao = AppDatabase.getInstance().collectionRewardDao
                // an empty id never has a stored reward
                val isExist = if (item.id.isEmpty()) false else collectionRewardDao.exists(item.id)
                // The DAO lookup runs first and the view changes run afterward on the main thread.
                withContext(Dispatchers.Main) {
                    // While the query ran, the row may have been rebound to another Section; the
                    // identity check then discards this result.
                    if (levels.getTag(R.id.action) !== item) return@withContext
                    if (isExist) {
                        action.visibility = View.GONE
                    } else {
                        // A true flag means the reward was already claimed, even if the database
                        // row is still missing.
                        val isSend = KvStore.getInstance()
                            .getBooleanOrDefault("jigsaw_puzzle_${item.id}", false)
                        LogUtils.log(LogUtils.V, "---000", "jigsawId = ${item.id}  是否发放奖励？ $isSend")
                        if (!isSend) {
                            action.visibility = View.VISIBLE
                            // Every image is finished, so the progress text is hidden and the gift
                            // pulses and acts as the claim button.
                            if (isAllFinished == item.images.size) {
                                action.contentView!!.visibility = View.GONE
                                ClientUtils.pulseAnimation(action.giftView, 0.8f, 1500)
                                // throttleFirst ignores taps within one second of an accepted tap,
                                // and isClickable = false then blocks later taps after the first
                                // claim.
                                action.clicks()
                                    .throttleFirst(1, TimeUnit.SECONDS)
                                    .subscribe {
                                        action.isClickable = false
                                        scope.launch(Dispatchers.IO) {
                                            // The flag is stored before the database row. If the
                                            // row is never written, the next bind sees isSend true
                                            // and takes the branch that back-fills it.
                                            KvStore.getInstance()
                                                .saveBoolean("jigsaw_puzzle_${item.id}", true)

                                            //彩蛋奖励时才执行
                                            if (item.isEasterEgg) {
                                                ImpressionManager.sendEasterEgg(
                                                    "s",
                                                    "0",
                                                    "c",
                                                    4
                                                )
                                            }

                                            // Records the claim event, with the section id as its
                                            // only non-empty detail.
                                            AppTrackerHelper.trackSingleImp(
                                                TrackerCount.TRACKER_RWD_COLLECTION_CLAIM,
                                                TrackerCount.TRACKER_RWD_COLLECTION_CLAIM_INFO, "",
                                                "",
                                                item.id,
                                                ""
                                            )

                                            withContext(Dispatchers.Main) {
                                                LogUtils.log(
                                                    2,
                                                    "---000",
                                                    "jigsawId = ${item.id}  领取奖励animationView.visibility"
                                                )
                                                action.visibility = View.GONE

                                                // The dialog is shown only while activity is still
                                                // set; the claim is recorded either way.
                                                val dialogFragment = CongratulationDialog2.newInstance(1)
                                                if (activity != null) {
                                                    dialogFragment.show(
                                                        activity!!.supportFragmentManager,
                                                        "CongratulationDialog2"
                                                    )
                                                }
                                                // 发放完成奖励后再执行
                                                scope.launch(Dispatchers.IO) {
                                                    // Once this row exists, later binds hide the gift
                                                    // straight from the database check and do not read
                                                    // KvStore.
                                                    saveCollectionReward(item.id)
                                                }
                                            }

                                        }
                                    }
                            } else {
                                // The section is unfinished, so the gift shows progress such as
                                // "3/5", and tapping it only replays the pulse.
                                action.setContent("${isAllFinished}/${item.images.size}")
                                action.rootMarginBottom =
                                    action.context.resources.getDimensionPixelSize(R.dimen.dp_40);
                                action.clicks()
                                    .throttleFirst(1, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe {
                                        ClientUtils.pulseAnimation(action.giftView, 0.8f, 1500)
                                    }
                            }
                        } else {
                            // Claimed according to KvStore but with no database row, so the row is
                            // written now and later binds take the faster hide path.
                            action.visibility = View.GONE
                            scope.launch(Dispatchers.IO) {
                                saveCollectionReward(item.id)
                            }
                        }
                    }
                }
            }
            // Style 1 packs get a background, equal itemSpacing between cells, and
            // horizontalMargin for the bottom margin as well as the sides.
            levels.setBackgroundResource(R.drawable.shape_pack_bg)
            levels.addItemDecoration(GridItemSpacingDecoration(itemSpacing, itemSpacing))
            val params = levels.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, horizontalMargin)
            levels.layoutParams = params
        }
        // Each bind builds a new child adapter, so nothing from a previously shown section carries
        // over.
        val imageAdapter = ExploreMultiAdapter()
        val dataSize = item.images.size
        imageAdapter.setData(item.images)
        // Counts images whose loadable is false and passes count minus one to reportFromStart; for
        // example, 4 such images give index 3.
        val onlineIndex = item.images.count { !it.loadable }
        if (onlineIndex > 0) {
            pictureImpressionHelper.reportFromStart(item.images, onlineIndex - 1)
        }
        // The listener gets the child adapter, this adapter, the section and its image count.
        imageAdapter.clickListener =
            JigsawItemClickListener(
                imageAdapter,
                this,
                item,
                dataSize
            )

        levels.adapter = imageAdapter
    }

    /**
     * Inserts a claimed reward record for the section id, stamped with the current time string,
     * mmkvRoot, the device model and Build.MANUFACTURER. The insert runs on the calling thread, so
     * every caller here dispatches it to Dispatchers.IO.
     */
    fun saveCollectionReward(datId: String) {
        val collectionRewardBean = CollectionRewardBean(
            datId,
            null,
            true,
            AdSettings2.getNowString(),
            StartupApplication.mmkvRoot,
            getDeviceModel(),
            Build.MANUFACTURER
        )
        AppDatabase.getInstance().collectionRewardDao.insert(collectionRewardBean)
    }


    /**
     * These lazy values dereference activity with !!, so their first use throws if activity is
     * null. After that they stay cached, even if activity is replaced.
     */
    private val itemSpacing by lazy {
        activity!!.resources.getDimensionPixelSize(R.dimen.next_main_margin_28_half)
    }

    private val decorationSpacing by lazy {
        activity!!.resources.getDimensionPixelSize(R.dimen.next_main_margin_36)
    }

    val horizontalMargin by lazy {
        activity!!.resources.getDimensionPixelSize(R.dimen.next_main_margin_24)
    }

    private val verticalMargin by lazy {
        activity!!.resources.getDimensionPixelSize(R.dimen.next_main_margin_20)
    }
}
