/*
 * Binds collection cards in a paged list in one of two modes: collections, which show a diamond
 * price badge, or jigsaw sets, which show a finished flag. The full convert loads the cover with
 * Glide, using the item's color as placeholder, and fills the progress view through
 * setFinishedImgCount in adapterScope. The payload convert redraws only the badge or only the
 * progress. showDiamondDiscount works out the locked images off the main thread, records owned
 * images in the lock repository, and then writes the prices on the main dispatcher.
 */
package app.ui2

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.utils.widget.ImageFilterView
import app.callbacks.BaseLayoutAdapter
import appcontext.AppContextHolder
import app.data.ImageInfoRepository
import app.data.LockRepository
import com.chad.library.adapter.base.module.LoadMoreModule
import com.blankj.utilcode.util.LogUtils
import app.ui.common.ColorResolver
import app.core.isNullOrZero
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.CollectionBean
import color.by.number.coloring.pictures.bean.ExploreNotifyBean
import color.by.number.coloring.pictures.db.bean.UserImageAssetBean
import color.by.number.coloring.pictures.view.CollectionImageView
import color.by.number.coloring.pictures.view.DiamondDiscountView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.jessyan.autosize.AutoSizeCompat
import kotlin.math.roundToInt

class ExploreCollectionAdapter2(
    layoutResId: Int = R.layout.explore_collection_item,
    var marginPx: Int = 0
) :
    BaseLayoutAdapter<CollectionBean, BaseViewHolder>(if (layoutResId == 0) R.layout.explore_collection_item else layoutResId, null), LoadMoreModule {
    /** 1 collections (price badge), 4 jigsaw sets (finished flag). */
    @JvmField
    var mode = 1
    /**
     * spanEnable is only an alias that reads and writes mode.
     */
    var spanEnable: Int
        get() = mode
        set(value) {
            mode = value
        }
    /**
     * Gives direct access to the adapter's backing data list.
     */
    val items: MutableList<CollectionBean> get() = data

    override fun convert(holder: BaseViewHolder, item: CollectionBean) {

        // Any mode other than 1 or 4 skips the cover, progress and badge and only sets the name.
        if (mode == 4 || mode == 1) {
            val request = Glide.with(holder.getView<ImageFilterView>(R.id.cover_img).context)
                .load(item.cover)
            // If item.color cannot be parsed, the failure branch uses the placeholder image and
            // the theme's placeholder background color.
            runCatching {
                val color = Color.parseColor(item.color)
                request.placeholder(ColorDrawable(color))
                request.error(ColorDrawable(color))
            }.onFailure {
                // 颜色解析失败时使用默认图和默认颜色
                request.placeholder(R.mipmap.placeholder)
                request.error(
                    ColorDrawable(
                        ColorResolver.getColor(
                            AppContextHolder.getContext(),
                            R.color.image_placeholder_bg
                        )
                    )
                )
            }
            request.centerCrop().into(holder.getView<ImageView>(R.id.cover_img))

            //设置是否已完成的数量
            holder.setVisible(R.id.color_progress, true)
            val progressView = holder.getView<CollectionImageView>(R.id.color_progress)
            // The icon depends on the mode: mode 4 shows the finished flag and mode 1 shows the
            // unfinished check.
            progressView.setImageIcon(if (mode == 4) R.drawable.mine_collection_finished_flag else R.drawable.ic_yes_unfinished)
            val imageIds = item.imageIds ?: ArrayList()

            // The finished count arrives asynchronously, so the progress view is filled after
            // convert returns.
            adapterScope.launch {
                setFinishedImgCount(imageIds, progressView)
            }
        }

        // Mode 4 always hides the badge, and mode 1 shows it only for items that are not free.
        if (mode == 4) {
            holder.setGone(R.id.diamond_discount, true)
        } else if (mode == 1) {
            if (!item.isFree) {
                holder.setGone(R.id.diamond_discount, false)
                holder.getView<DiamondDiscountView>(R.id.diamond_discount).showDiamondDiscount(item)
            } else {
                holder.setGone(R.id.diamond_discount, true)
            }
        }
        holder.setText(R.id.text_img_name, item.imgName)
    }

    override fun convert(
        holder: BaseViewHolder,
        item: CollectionBean,
        payloads: List<Any>
    ) {
        LogUtils.log(LogUtils.V, "---111", "collection list  局部更新了")
        // A notify bean with non-null extraData redraws the badge only when extraData is true, and
        // then skips the progress. Any other payload refreshes the progress count.
        payloads.forEach { it ->
            if (it is ExploreNotifyBean && it.extraData != null) {
                if (it.extraData is Boolean) {
                    if (it.extraData == true) holder.getView<DiamondDiscountView>(R.id.diamond_discount)
                        .showDiamondDiscount(item)
                }
                return@forEach
            }
            val progressView = holder.getView<CollectionImageView>(R.id.color_progress)
            val imageIds = item.imageIds ?: ArrayList()
            adapterScope.launch {
                setFinishedImgCount(imageIds, progressView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Cancels AutoSize's density adaptation before inflating, so item views are inflated with
        // the system density.
        AutoSizeCompat.cancelAdapt(context.resources)
        return super.onCreateViewHolder(parent, viewType)
    }


    /**
     * 检查该主题图集的所有图片，是否已被使用，未使用的则为付费图片
     */
    fun DiamondDiscountView.showDiamondDiscount(data: CollectionBean) {
        val imageIds = data.imageIds
        // A null or empty image list hides the badge without querying either repository.
        if (imageIds.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        var unLockCount = 0  //付费图片数量
        val lockRepository = LockRepository()
        // The image info repository is created only when the coroutine first uses it.
        val imageInfoRepository = lazy { ImageInfoRepository() } // 延迟加载
        adapterScope.launch {
            //查出当前主题所有图片
            val allImg = lockRepository.findAssets(*data.imageIds!!.toTypedArray())
            //验证所有图片是否存在数据库
            val allImgInDb = imageInfoRepository.value.findImageIds(*data.imageIds!!.toTypedArray())
            // An id that is in neither the image table nor the assets is counted as locked. An id
            // that is in the image table but has no asset gets an asset row for this theme and
            // counts as owned.
            data.imageIds?.forEach {
                if (!allImgInDb.contains(it)) {
                    //不存在图片资产库
                    if (allImg.find { assetBean -> assetBean.imageId == it } == null) unLockCount++
                } else {
                    //存在数据库
                    val find = allImg.find { assetBean -> assetBean.imageId == it }
                    if (find == null) {
                        val userImageAssetBean = UserImageAssetBean().apply {
                            imageId = it
                            themeId = data.id
                            createTs = System.currentTimeMillis()
                        }
                        lockRepository.insert(userImageAssetBean)
                    }
                }
            }

            //所有值在ui线程修改
            withContext(Dispatchers.Main) {
                // When every image is owned, the badge is hidden.
                if (unLockCount == 0) {
                    visibility = View.GONE
                } else {
                    //计算单张图集定价
                    val singCount =
                        (data.collectionImgPrice.toFloat() / data.imageIds!!.size).roundToInt()
                    val singDisCount =
                        (data.collectionImgDiscount.toFloat() / data.imageIds!!.size).roundToInt()

                    // 总价 - 单张价格 * 非付费图片数量
                    val totalCount =
                        data.collectionImgPrice - singCount * (data.imageIds!!.size - unLockCount)
                    val totalDisCount =
                        data.collectionImgDiscount - singDisCount * (data.imageIds!!.size - unLockCount)

                    // When the discounted total is zero, the regular count is blanked and the
                    // undiscounted total is shown in the discount slot.
                    if (totalDisCount.isNullOrZero()) {
                        setDiamondCount("")
                        setDiamondDisCount(totalCount.toString())
                    } else {
                        setDiamondCount(totalCount.toString())
                        setDiamondDisCount(totalDisCount.toString())
                    }
                }
            }

        }
    }

}
