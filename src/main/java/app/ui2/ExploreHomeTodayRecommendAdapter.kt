/*
 * Binds image rows for a list with one item type, the big-picture layout, and loads each picture
 * into its PaintView. Unless showLockOnly is set, each bind also launches a coroutine in the
 * adapter's scope that decides whether to show a lock icon. The coroutine checks LockRepository
 * assets first, then the ids from an ImageInfoRepository. It applies the result on the main thread
 * and adds unlocked ids to unlockedIds.
 */
package app.ui2

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.callbacks.BaseListAdapter
import app.data.LockRepository
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.view.PaintView
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.jessyan.autosize.AutoSizeCompat

class ExploreHomeTodayRecommendAdapter(
    var showLockOnly: Boolean
) : BaseListAdapter(null), LoadMoreModule {

    /**
     * Ids found unlocked while binding; this class only ever adds to the set.
     */
    val unlockedIds = HashSet<String>()

    init {
        addItemType(0, R.layout.lay_big_pic)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Cancels AutoSize density adaptation on the resources before inflating, so rows inflate
        // at the system's default density.
        AutoSizeCompat.cancelAdapt(context.resources)
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun convert(holder: BaseViewHolder, item: ImageBean) {
        val imageBean = item as ImageBean

        val paintView = holder.getView<PaintView>(R.id.pv_goods_img)
        val width = paintView.layoutParams.width
        val height = paintView.layoutParams.height
        paintView.loadingState = width
        paintView.displayMode = height
        PaintView.loadImageWithDefaults(
            paintView = paintView,
            scope = scope,
            imageBean = imageBean,
            colorMode = false,
            pageType = "explore",
            action = null,
            paintLogEnable = true,
            applyLoadImageSize = false,
            isRectangularImage = imageBean.checkRectangularImage()
        )

        // Clearing the tag means a lookup still pending from an earlier bind of this recycled view
        // no longer matches, so it leaves the hidden icon alone.
        if (showLockOnly) {
            holder.getView<ImageView>(R.id.iv_explore_rec_lock).visibility = View.GONE
            holder.getView<ImageView>(R.id.iv_explore_rec_lock).tag = null
        } else {
            val imageView = holder.getView<ImageView>(R.id.iv_explore_rec_lock)
            // The bound id in the tag lets the coroutine detect recycling: if the view is rebound
            // before the lookup ends, the tag differs and its visibility is not changed.
            imageView.tag = imageBean.id
            var unlocked = false
            val assetRepository = LockRepository()
            // Fresh repositories are created on every bind; the lazy one is built only when the
            // coroutine first reads it.
            val repository = lazy(NewStateFactory)
            scope.launch {
                val id = imageBean.id
                val assets = assetRepository.findAssets(id)
                val lockedIds = repository.value.findImageIds(id)

                // Any asset whose imageId equals this id unlocks the item; the image-id lookup
                // result is used only when no asset matches.
                for (asset in assets) {
                    if (asset.imageId == id) {
                        unlocked = true
                        break
                    }
                }

                if (!unlocked) {
                    unlocked = lockedIds.contains(id)
                }

                withContext(Dispatchers.Main) {
                    if (unlocked) {
                        unlockedIds.add(imageBean.id)
                    }
                    // unlockedIds is updated even if the view was recycled, but the icon changes
                    // only while its tag still holds this id.
                    if (imageView.tag == imageBean.id) {
                        imageView.visibility = if (unlocked) View.GONE else View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Every position maps to type 0, the only layout registered in init.
     */
    override fun getDefItemViewType(i: Int): Int {
        return 0
    }

}
