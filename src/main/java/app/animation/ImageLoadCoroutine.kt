/*
 * Chooses how a PaintView shows an image, then sets its badge and subtitle. If the finish map
 * already holds a positive value for the image, it hands off to loadFinishedImg and stops.
 * Otherwise it looks up a cached drawable and passes it, with any cached progress, to
 * progressLoadCoroutine, or falls back to netImageLoadJob when there is no cached drawable.
 * Afterwards it sets a video icon and picks one subtitle label by tag priority, with every UI
 * change made on the main dispatcher.
 */
package app.animation

import android.graphics.drawable.Drawable
import android.view.View
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.db.AppDatabase
import color.by.number.coloring.pictures.view.PaintView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import userimage.UserImageHelper
import com.blankj.utilcode.util.LogUtils
import util.canTryVideoAnimation
import cache.CacheImageLoader

/**
 * Coroutine load image
 * @param nowShowImage   目前页面加载的数据
 * @param cache          是否启用缓存进度
 */
suspend fun PaintView.imageLoadCoroutine(
    nowShowImage : ImageBean,
    bean: ImageBean,
    showProgress: Boolean,
    listener: (() -> Unit)?,
    cache: Boolean,
    tagName:String?
    ,isSpecial: Boolean,
    showPlayIcon : Boolean,
    ) {

    // A positive entry means progress was already resolved for this image, so the finished-image
    // path is taken and nothing below runs, including the subtitle update.
    if (UserImageHelper.instance.allFinishImageMap.containsKey(nowShowImage.id) && UserImageHelper.instance.allFinishImageMap[nowShowImage.id]!! > 0) { //已经解析出进度了优先读取进度
        loadFinishedImg(bean, showProgress, listener)
        return
    }
    val drawable: Drawable? = CacheImageLoader.loadCached(context, nowShowImage.id, this.loadingState,this.displayMode)

    // 加载收藏标志位
    if (nowShowImage.checkFeaturedTag()) {
        // The owned flag comes from collection records keyed by bean.id, not nowShowImage.id, and
        // any non-empty result marks the image as owned.
        val collectionList = AppDatabase.getInstance().cmCollectionDao.queryByImageId(bean.id)
        this.isOwned = collectionList != null && collectionList.isNotEmpty()
    }

    if (drawable != null){
        LogUtils.log(LogUtils.V, "ImageLoad", "加载缓存图片 -----" +nowShowImage.id)
        // Stays 0 when cache is false, which progressLoadCoroutine treats as no progress and shows
        // the new/hot tag instead.
        var progressStatus = 0 //是否有缓存进度
        if (cache) {//启用缓存进度
            progressStatus = progressCache.lookup(nowShowImage.id)
        }

        withContext(Dispatchers.Main) { // 主线程更新 UI
            progressLoadCoroutine(drawable,progressStatus,nowShowImage,showProgress,listener,tagName)
        }
    }else{
        withContext(Dispatchers.Main){
            netImageLoadJob(nowShowImage,isSpecial)
        }
    }

    var isVideoTag = false

    if (nowShowImage.video && canTryVideoAnimation(bean)) {
        isVideoTag = true
    }
    //处理完资源后，主线程更新UI状态
    withContext(Dispatchers.Main) {
        if (isVideoTag && showProgress) {
            collectionIcon?.visibility = View.VISIBLE
            collectionIcon?.setImageResource(R.mipmap.ic_video_1)
        }
        // 探索页面关闭
        if (tagName != "explore"){
            subtitleText?.visibility = View.VISIBLE
            // Only the first matching tag wins, in the order ads, magic, wallpaper (only with
            // showPlayIcon), special, featured, jigsaw; with none the subtitle is hidden, as it
            // always is on the explore page.
            if (nowShowImage.isAdsRecommend){
                subtitleText?.setBackgroundResource(R.drawable.shape_w35_f5cd)
                subtitleText?.text = context.resources.getString(R.string.ads_recommend)
            } else if (nowShowImage.checkMagicTag()){
                subtitleText?.setBackgroundResource(R.drawable.shape_w35_f5cd)
                subtitleText?.text = context.resources.getString(R.string.ai_creat_1)
            } else if(nowShowImage.checkWallpaperTag() && showPlayIcon){
                subtitleText?.setBackgroundResource(R.drawable.shape_w35_f5cd)
                subtitleText?.text = context.resources.getString(R.string.show_play)
            }else if (nowShowImage.checkSpecialTag()){
                subtitleText?.setBackgroundResource(R.drawable.shape_w35_f5cd)
                subtitleText?.text = context.resources.getString(R.string.special)
            } else if (nowShowImage.checkFeaturedTag()){
                subtitleText?.setBackgroundResource(R.drawable.shape_w35_f9c4)
                subtitleText?.text = context.resources.getString(R.string.featured_picture)
            } else if(nowShowImage.checkJigsawTag()) {
                subtitleText?.setBackgroundResource(R.drawable.shape_w35_f5cd_1)
                subtitleText?.text = context.resources.getString(R.string.tag_jigsaw)
            }else {
                // 清除
                subtitleText?.visibility = View.GONE
            }
        }else{
            subtitleText?.visibility = View.GONE
        }
    }
}
