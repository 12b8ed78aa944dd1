/*
 * Shows recommended images in two layouts: ImageTypeResolver gives type 1 to rectangular images
 * and 0 to the rest, and init maps these to the vertical and common paint item layouts. convert
 * sizes each PaintView, starts its image load in the adapter's scope, and wires a throttled click,
 * a long click and a gold-icon click. For items with a diamond price it also checks lock state in
 * a background coroutine, then updates the diamond badge on the main thread. Ids found unlocked
 * are collected in lockedImageIds.
 */
package app.callbacks

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import app.data.LockRepository
import app.recycler.ItemTypeMapper
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity2
import color.by.number.coloring.pictures.view.PaintView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.chad.library.adapter.base.module.LoadMoreModule
import com.jakewharton.rxbinding4.view.clicks
import app.core.isNullOrZero

/**
 * Recommended image adapter
 */
class RecommendImageAdapter(@JvmField var activity: ProgressFinishedActivity2) :
    BaseMultiTypeAdapter<ImageBean, BaseViewHolder>(), LoadMoreModule {
    private var paintWidth = 0
    private var paintHeight = 0
    /**
     * Both sizes are resolved from resources once, on first use in convert.
     */
    private val rectangularSize by lazy(DimensionProvider)
    private val squareSize by lazy(OffsetSizeProvider)
    @JvmField
    var pendingRefresh: Boolean = false
    @JvmField
    var hintView: View? = null
    @JvmField
    var sourceTag = "recommend"
    @JvmField
    var isHintShown = false
    @JvmField
    val lockedImageIds = HashSet<String>()

    // Assigns layout type based on image dimensions (rectangular vs square).
    private class ImageTypeResolver : ItemTypeMapper<ImageBean>() {
        override fun viewType(data: List<ImageBean>, position: Int): Int =
            if (data[position].checkRectangularImage()) 1 else 0
    }

    init {
        multiTypeDelegate = ImageTypeResolver()
        multiTypeDelegate?.putLayout(0, R.layout.layout_common_paint_item)
        multiTypeDelegate?.putLayout(1, R.layout.layout_common_paint_v_item)
    }


    /**
     * Widens the inherited item-click method to public so code outside the adapter can trigger it.
     */
    public override fun setOnItemClick(v: View, position: Int) = super.setOnItemClick(v, position)

    override fun convert(holder: BaseViewHolder, item: ImageBean) {
        // Rectangular images get dp_215 as height and square ones dp_140; width is always dp_140,
        // and both are written to the PaintView through loadingState and displayMode as named.
        paintHeight = if (item.checkRectangularImage()) rectangularSize else squareSize
        paintWidth = squareSize
        val paintParent: View = holder.getView(R.id.llPaintParent)
        val goldInfo: View = holder.getView(R.id.paintIconLl)
        val paintView: PaintView = holder.getView(R.id.paintView)
        paintView.loadingState = paintWidth
        paintView.displayMode = paintHeight
        PaintView.loadImageWithDefaults(
            paintView,
            scope,
            item,
            isHintShown,
            sourceTag
        )

        // throttleFirst passes the first tap and drops further taps within one second.
        holder.itemView.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(PaintItemConsumer(holder, this, item))

        holder.itemView.setOnLongClickListener(LongClickListener(this, paintParent, item, 1))

        goldInfo.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(androidx.room.rxjava3.a_2(this, item, 0))

        // The badge is tagged with the item id so the async check below can tell whether this view
        // still shows the same item when it finishes.
        holder.getView<View>(R.id.convert_diamonds_text).setTag(R.id.convert_diamonds_text, item.id)
        // Items with no diamond price hide the badge and skip the lock lookup.
        if (item.diamond.isNullOrZero()) {
            holder.getView<View>(R.id.convert_diamonds_text).visibility = GONE
        } else {
            val convertDiamondsText: ImageView = holder.getView(R.id.convert_diamonds_text)
            var isUnlocked = false
            val imageAssetDao = LockRepository()
            val imageInfoDao by lazy(DefaultHolderFactory)
            // On the Default dispatcher, the image counts as unlocked if any asset found for its
            // id has that imageId, or failing that, if the ImageInfoRepository id list contains
            // it.
            scope.launch {
                val imageId = item.id
                val imageAssetList =
                    imageAssetDao.findAssets(imageId)
                val lockedList = imageInfoDao.findImageIds(imageId)
                for (imageAsset in imageAssetList) {
                    if (imageAsset.imageId == imageId) {
                        isUnlocked = true
                        break
                    }
                }
                if (!isUnlocked) {
                    // If the image is not unlocked
                    isUnlocked = lockedList.contains(imageId)
                }
                // View changes and the lockedImageIds set are touched only on the main thread.
                withContext(Dispatchers.Main) {
                    if (isUnlocked) {
                        //unlocked not show convert_diamonds_text
                        lockedImageIds.add(item.id)
                    }
                    // If the holder was rebound to another item meanwhile, the tag differs and the
                    // badge is left alone.
                    if (convertDiamondsText.getTag(R.id.convert_diamonds_text) == item.id) {
                        convertDiamondsText.visibility = if (isUnlocked) GONE else VISIBLE
                    }
                }
            }
        }
    }
}
