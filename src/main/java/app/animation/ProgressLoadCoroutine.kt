/*
 * Shows a cached thumbnail in the PaintView, then marks its coloring state from a stored progress
 * count. A count equal to the image's cells means finished: the image is recorded as finished, the
 * finished badge is shown, the listener is called and, for the mine page, an ImageFinishedEvent is
 * posted. A smaller positive count shows a progress tag, and zero falls back to setTagNewOrHot.
 */
package app.animation

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.view.PaintView
import com.bumptech.glide.Glide
import event.ImageFinishedEvent
import userimage.UserImageHelper
import android.view.View
import org.greenrobot.eventbus.EventBus

/**
 * 加载缩略图
 */
suspend fun PaintView.progressLoadCoroutine(
    drawable: Drawable,
    progressStatus: Int,
    nowShowImage: ImageBean,
    show : Boolean,
    listener: (() -> Unit)?,
    tagName: String?
) {
    if (isActivityGone()) return
    Glide.with(context)
        .load(drawable)
        .placeholder(R.mipmap.placeholder)
        .error(ColorDrawable(app.ui.common.ColorResolver.getColor(appcontext.AppContextHolder.getContext(), R.color.colorPlaceHolder)))
        .into(mainImage!!)

    if (progressStatus > 0) { //标记过没完成的进度，需要更新进度
        // Writing 1 into the finish map makes imageLoadCoroutine take its loadFinishedImg path for
        // this id on later loads.
        if (progressStatus == nowShowImage.cells) { // 此时已经完成了涂色
            // 把爽图写为已读取进度，防止后续重复读取
            UserImageHelper.instance.allFinishImageMap[nowShowImage.id] = 1;
            nowShowImage.isFinished = true
            if (show) {
                newHotBadge?.visibility = View.VISIBLE
                newHotTag?.visibility = View.GONE; //完成状态和进度状态需要互斥
                diamondDiscountView?.visibility = View.GONE
                newHotBadge?.setImageResource(R.mipmap.ic_finished_2)
            }
            if (listener != null) {
                listener.invoke()
            }
            if (tagName == "mine") {
                EventBus.getDefault().post(ImageFinishedEvent(nowShowImage))
            }
        } else {  //进度设置新tag
            newHotBadge?.visibility = View.GONE
            newHotTag?.visibility = View.VISIBLE;
            diamondDiscountView?.visibility = View.GONE

            var progress = progressStatus.toFloat() / nowShowImage.cells;


            // Clamps partial progress so it never reads as full or empty: 299 of 300 cells gives
            // 0.9967, which becomes 0.99, and 1 of 200 gives 0.005, which is raised to 0.01 before
            // percentFormat formats it.
            if (progress > 0.99f && progress < 1.0f) {
                progress = 0.99f
            } else if (progress < 0.01f) {
                progress = 0.01f
            }
            newHotTag?.setBackgroundResource(R.drawable.progress_blue)
            newHotTag?.text = percentFormat!!.format(progress.toDouble())
            newHotTag?.setTextColor( app.ui.common.ColorResolver.getColor(context, R.color.surface))
        }
    } else {
        setTagNewOrHot(nowShowImage) //图片本身新鲜度
    }
}
