/*
 * Looks up the bonus image locally. If it is missing or not marked as a bonus, its detail is
 * requested from the API. Otherwise the welcome dialog is shown. Both branches run on the main
 * thread.
 */
package app.dialog

import android.util.Log
import color.by.number.coloring.pictures.bean.BonusBean
import color.by.number.coloring.pictures.ui.main.MainActivity
import app.callbacks2.MultiActionConsumer
import app.handlers.ResultConsumer
import network.ApiClient
import network.ResponseTransformer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.blankj.utilcode.util.LogUtils
/**
 * 展示图片奖励
 */
suspend fun showImageBonusCoroutine(bonus: BonusBean, activity: MainActivity) {

    LogUtils.log(Log.VERBOSE, "showImageBonusDialog", bonus.imgId.toString())

    val imageInfo = activity.imageRepository.getById(bonus.imgId)
    // A stored record whose isBonus is 0 counts the same as no record.
    if (imageInfo == null || imageInfo.isBonus == 0) {
        withContext(Dispatchers.Main) {
            ApiClient.getApi().getImageDetail(bonus.imgId).compose(ResponseTransformer.transformer()).subscribe(MultiActionConsumer(activity, 11), ResultConsumer.imageErrorHandler)
        }
    } else {
        withContext(Dispatchers.Main) {
            activity.showWelcomeDialog()
        }
    }
}
