/*
 * Counts how many of the activity's collection images are finished, then updates the count badge,
 * gift view and bottom share bar to match. Counting runs on whatever dispatcher calls invoke; the
 * result goes to CheckoutCountUpdateJob on the main thread. For openType 4 that job moves to IO to
 * run RewardCheckJob's repository query, which returns to the main thread for GiftDisplayJob. The
 * finished count is passed unchanged through all three nested jobs, and each view change happens
 * on the main thread.
 */
package app.melvenix

import android.view.View
import app.core2.ClientUtils
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.ui.explore.ExploreCollectionDetailActivity
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.core.KvStore
import app.data.CollectionRewardRepository
import userimage.UserImageHelper
import java.util.concurrent.TimeUnit
import com.blankj.utilcode.util.LogUtils

class CheckoutFinishedImageInfoJob(private val activity: ExploreCollectionDetailActivity) : suspend (CoroutineScope) -> Unit {
  // Copied on the main thread where the job is built, since the list can change there meanwhile.
  private val ids = ArrayList(activity.imageIds)

  override suspend fun invoke(scope: CoroutineScope) {
    // Counts the copied ids that appear in allFinishImageMap; for ids [a, b, c] with a and c in
    // the map, index ends at 2.
    var index = 0
    ids.forEach {
      if (UserImageHelper.instance.allFinishImageMap.containsKey(it)) {
        index++
      }
    }
    withContext(Dispatchers.Main) { CheckoutCountUpdateJob(index, activity).invoke() }
  }

  /**
   * Touches views, so it is only entered through withContext(Dispatchers.Main).
   */
  private class CheckoutCountUpdateJob(
    private val index: Int,
    private val activity: ExploreCollectionDetailActivity
  ) {
    suspend operator fun invoke() {
      // With index 2 and imageCount 5 the badge reads "2/5"; with index 0 it shows just "5".
      val cnt = if (index > 0) "$index/${activity.imageCount}" else "${activity.imageCount}"
      // Checks the activity's current list, not the copy taken when the job was built.
      if (activity.imageIds.isEmpty()) {
        activity.mBinding.civCount.visibility = View.GONE
      } else {
        activity.mBinding.civCount.visibility = View.VISIBLE
        activity.mBinding.civCount.setImageCount(cnt)
      }

      // Only openType 4 queries the reward state, which runs on IO; every other open type hides
      // the gift view outright.
      if (activity.openType == 4) {
        val rewardRepository = CollectionRewardRepository()
        withContext(Dispatchers.IO) { RewardCheckJob(rewardRepository, activity, index).invoke() }
      } else {
        activity.mBinding.giftView.visibility = View.GONE
      }
      // Compares the finished count with imageCount, not with the size of the id list; when the
      // share bar is shown, the container gets bottom padding equal to the y240 dimension, and the
      // padding returns to 0 otherwise.
      if (activity.openType == 1 && index == activity.imageCount) {
        activity.mBinding.contentContainer
          .setPadding(0, 0, 0, activity.resources.getDimension(R.dimen.y240).toInt())
        activity.mBinding.bottomShare.visibility = View.VISIBLE
        activity.mBinding.bottomShare
          .setShareData(activity.collectionBean.imgName, activity.collectionBean.cover)
      } else {
        activity.mBinding.bottomShare.visibility = View.GONE
        activity.mBinding.contentContainer.setPadding(0, 0, 0, 0)
      }
    }
  }

  private class RewardCheckJob(
    private val rewardRepository: CollectionRewardRepository,
    private val activity: ExploreCollectionDetailActivity,
    private val index: Int
  ) {
    suspend operator fun invoke() {
      // Runs inside the IO context set up by CheckoutCountUpdateJob; the result is carried back to
      // the main thread.
      val rewarded = rewardRepository.isRewarded(activity.collectionBean.id)
      withContext(Dispatchers.Main) { GiftDisplayJob(rewarded, activity, index).invoke() }
    }
  }

  private class GiftDisplayJob(
    private val rewarded: Boolean,
    private val activity: ExploreCollectionDetailActivity,
    private val index: Int
  ) {
    suspend operator fun invoke() {
      if (rewarded) {
        activity.mBinding.giftView.visibility = View.GONE
      } else {
        // Reads a per-collection flag stored under "jigsaw_puzzle_" followed by the collection id,
        // defaulting to false; when it is set, the gift is hidden and initialLoad is called.
        val jigsawRewarded = KvStore.getInstance()
          .getBoolean("jigsaw_puzzle_${activity.collectionBean.id}", false)
        LogUtils.log(LogUtils.V, "---000", "jigsawId = ${activity.collectionBean.id}  是否发放奖励？ $jigsawRewarded")
        if (jigsawRewarded) {
          activity.mBinding.giftView.visibility = View.GONE
          activity.initialLoad()
        } else {
          activity.mBinding.giftView.visibility = View.VISIBLE
          // When every image is finished, the progress content is hidden, the pulse animation is
          // kept in giftAnim, and clicks go to ExploreDetailConsumer with 2, keeping only the
          // first click in each second.
          if (index == activity.imageCount) {
            activity.mBinding.giftView.contentView!!.visibility = View.GONE
            activity.giftAnim =
              ClientUtils.pulseAnimation(activity.mBinding.giftView.giftView, 0.8f, 1500)
            activity.mBinding.giftView
                .clicks()
              .throttleFirst(1, TimeUnit.SECONDS)
              .subscribe(ExploreDetailConsumer(activity, 2))
          } else {
            // Shows progress on the gift, e.g. "3/5", while some images are unfinished.
            activity.mBinding.giftView.setContent("$index/${activity.imageCount}")
            if (index == activity.imageCount) {
              activity.imageAdapter.screenShot = true
              activity.imageAdapter.notifyDataSetChanged()
            }
            // Clicks are throttled to the first in each second and delivered on the main thread to
            // GiftViewConsumer with 1.
            activity.mBinding.giftView
                .clicks()
              .throttleFirst(1, TimeUnit.SECONDS)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(GiftViewConsumer(activity, 1))
          }
        }
      }
    }
  }
}
