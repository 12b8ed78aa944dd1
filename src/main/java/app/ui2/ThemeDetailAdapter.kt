/*
 * Single-layout adapter for a theme's pictures. Each bind tags the row with its bean and marks the
 * bean finished when UserImageHelper's finish map counts it. For a finished picture, a coroutine
 * fetches thumbnail bytes and then, on the main thread, Glide draws them, falling back to a
 * thumbnail URL. An unfinished picture shows themeUrl and either a "???" name or its last
 * duration. The tag is compared before drawing, so a late result is dropped if the row now holds
 * another bean.
 */
package app.ui2

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import app.callbacks.BaseLayoutAdapter
import app.json.internal.formatDuration
import appcontext.AppContextHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import app.ui.common.ColorResolver
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import imaging.ImageUtils
import userimage.UserImageHelper

class ThemeDetailAdapter(@JvmField var themeUrl: String) : BaseLayoutAdapter<ImageBean, BaseViewHolder>(R.layout.item_theme_detail,null),
    LoadMoreModule {
    /** Opens a tapped picture (the puzzle page's listener). */
    var listener: OnItemChildClickListener? = null
        set(value) {
            field = value
            addChildClickViewIds(R.id.img)
            setOnItemChildClickListener(value)
        }


    override fun convert(holder: BaseViewHolder, item: ImageBean) {
        val imageBean = item
        // The bean is stored as the row's tag so the coroutine can later confirm the row still
        // shows it.
        holder.itemView.setTag(R.id.img, imageBean)
        // a picture the user has finished (UserImageHelper.allFinishImageMap, as the gallery counts them) is marked so
        if ((UserImageHelper.instance.allFinishImageMap[imageBean.id] ?: 0) > 0) imageBean.isFinished = true
        //判断是否已完成作品
        if (imageBean.checkFinished()) {
            // Finished pictures hide both the duration and the play marker.
            holder.setGone(R.id.duration,true)
            holder.setGone(R.id.play,true)
           scope.launch {
                // The bytes are fetched inside the coroutine; the view work then switches to
                // Dispatchers.Main.
                val bytes = ImageUtils.getThumbBytes(imageBean, true)
              withContext(Dispatchers.Main){
                        // Identity check: if the holder was rebound to a different bean meanwhile,
                        // this result is discarded.
                        if (holder.itemView.getTag(R.id.img) !== imageBean) return@withContext
                        // Null or empty bytes fall back to loading a URL.
                        if (bytes != null && bytes.isNotEmpty()) {
                          Glide.with(context)
                            .load(bytes)
                                .placeholder(R.mipmap.def_shipin)
                                .error(ColorDrawable(ColorResolver.getColor(AppContextHolder.getContext(), R.color.color333333)))
                                .centerCrop()
                                .into(holder.getView<ImageView>(R.id.img))
                        } else {
                            var path = imageBean.finishedThumbnail
                            // A blank finishedThumbnail falls back to thumbnail; for example, an
                            // empty string loads thumbnail.
                            if (path.isBlank()){
                                path = imageBean.thumbnail
                            }
                          Glide.with(context)
                                .load(path)
                                .placeholder(R.mipmap.def_shipin)
                                .error(ColorDrawable(ColorResolver.getColor(AppContextHolder.getContext(), R.color.color333333)))
                                .centerCrop()
                                .into(holder.getView<ImageView>(R.id.img))
                        }
                    }



            }
            // The name is set right away, before the coroutine finishes.
            holder.setText(R.id.name,imageBean.image_name)
            holder.setGone(R.id.name,false)
        }else{
            // The play marker is hidden when the picture is loadable.
            holder.setGone(R.id.play,imageBean.loadable)
            if (imageBean.loadable){
                holder.setGone(R.id.duration,true)
                holder.setText(R.id.name,"???")
                holder.setGone(R.id.name,false)
            }else{
                holder.setGone(R.id.name,true)
                holder.setGone(R.id.duration,false)
                // In this branch lastSec must not be null, because the !! operator throws
                // otherwise.
                holder.setText(R.id.duration, formatDuration(imageBean.lastSec!!))
            }
            // Unfinished rows always show the theme image, not the picture's own thumbnail.
            Glide.with(context)
                .load(themeUrl)
                .placeholder(R.mipmap.def_shipin)
                .error(ColorDrawable(ColorResolver.getColor(AppContextHolder.getContext(),R.color.color333333)))
                .centerCrop()
                .into(holder.getView<ImageView>(R.id.img))
        }

    }

    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return BaseLoadMoreModule(baseQuickAdapter)
    }


}
