/*
 * Decides, on the main thread, whether the detail screen's header shows the gift or the done
 * image. A reward recorded by the repository shows the done image. Otherwise a local key-value
 * flag decides between a clickable gift and the done image. When the local flag is set,
 * checkReward is also started. The gift pulses only when every image is finished.
 */
package color.by.number.coloring.pictures.ui.explore

import android.graphics.drawable.ColorDrawable
import androidx.core.view.isVisible
import app.core2.ClientUtils
import appcontext.AppContextHolder
import color.by.number.coloring.pictures.R
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding4.view.clicks
import detail.CollectionPuzzleActionHandler
import app.melvenix.CollectionPuzzleDetailEventHandler
import app.ui.common.ColorResolver
import app.core.KvStore
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import java.util.concurrent.TimeUnit
import com.blankj.utilcode.util.LogUtils

suspend fun rewardCheckCoroutine(
    isRewarded: Boolean,
    context: CollectionPuzzleDetailActivity,
    filledCount: Int?
) {
    // A reward already recorded by the repository wins, and the done view shows the done image.
    if (isRewarded) {
        LogUtils.log(LogUtils.V, "---000", "collectionPuzzleId = ${context.collectionPuzzleBean.id}  sql----是否发放奖励？ $isRewarded")
        context.mBinding.ivGift.isVisible = false
        context.mBinding.ivDone.isVisible = true
        Glide.with(context).load(R.mipmap.img_gift_done).placeholder(R.mipmap.placeholder)
            .error(ColorDrawable(ColorResolver.getColor(AppContextHolder.getContext(), R.color.image_placeholder_bg)))
            .centerCrop().transform(CircleCrop())
            .into(context.mBinding.ivDone)
    } else {
        // The local flag lives under a per-puzzle key and defaults to false when absent.
        val isRewVal = KvStore.getInstance().getBooleanOrDefault("collection_puzzle_${context.collectionPuzzleBean.id}",false)
        LogUtils.log(LogUtils.V, "---000", "collectionPuzzleId = ${context.collectionPuzzleBean.id}  本地----是否发放奖励？ $isRewVal")
        if (!isRewVal){
            context.mBinding.ivGift.isVisible = true
            context.mBinding.ivDone.isVisible = false
            // This case needs filledCount to equal the image count; for example, 5 finished out of
            // 5 pulses the gift and routes clicks to the action handler.
            if (filledCount == context.collectionPuzzleBean.imageIds?.size) {
                // Stored on the activity so that onDestroy can cancel the animation.
                context.giftAnim = ClientUtils.pulseAnimation(context.mBinding.ivGift, 1.2F, 1500)
                context.mBinding.ivGift.clicks().throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(CollectionPuzzleActionHandler(context, 1))
            }else{
                // An unfinished set keeps the gift visible but sends its clicks to the event
                // handler instead.
                context.mBinding.ivGift.clicks().throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(CollectionPuzzleDetailEventHandler(context, 2))
            }
        }else{
            // Locally marked as rewarded but not recorded by the repository, so the reward job is
            // launched while the done image is shown.
            CollectionPuzzleDetailActivity.checkReward(context)
            context.mBinding.ivGift.isVisible = false
            context.mBinding.ivDone.isVisible = true
            Glide.with(context).load(R.mipmap.img_gift_done).placeholder(R.mipmap.placeholder)
                .error(ColorDrawable(ColorResolver.getColor(AppContextHolder.getContext(), R.color.image_placeholder_bg)))
                .centerCrop().transform(CircleCrop())
                .into(context.mBinding.ivDone)
        }
    }
}
