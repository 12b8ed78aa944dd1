/*
 * Binds explore-home gallery images, choosing a regular or wide item layout from
 * isRectangularImage and handing each ImageBean to a PaintView sized from its container. It keeps
 * rows in step with image changes through the default EventBus. The adapter registers on attach
 * and unregisters either on detach or on the host's ON_DESTROY, when its context is a
 * LifecycleOwner. onRefreshImageEvent re-binds every row whose id matches the posted image.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.adapter.explore

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView

import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.R
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean.ImageBean
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.view.PaintView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import event.ImageRefreshEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExploreHomeGalleryAdapter(list: ArrayList<ImageBean>? = null, type: Int = 1) :
        BaseMultiItemQuickAdapter<ImageBean, BaseViewHolder>(list), LoadMoreModule, LifecycleObserver {
    init {
        // These type numbers pair with getDefItemViewType: 0 for non-rectangular images and 1 for
        // rectangular ones.
        addItemType(0, R.layout.item_gallery_module_a)
        addItemType(1, R.layout.item_gallery_module_a_wide)
    }

    override fun convert(holder: BaseViewHolder, item: ImageBean) {
        // This is the size the item layout requests, not a measured size; it must be set on the
        // PaintView before load reads it.
        val layoutParams = holder.getView<ConstraintLayout>(R.id.container_gallery_img).layoutParams

        val paintView = holder.getView<PaintView>(R.id.paintView)
        paintView.viewWidth = layoutParams.width
        paintView.viewHeight = layoutParams.height

        paintView.load(item)
    }

    // Rectangular images use the wide layout (view type 1).
    override fun getDefItemViewType(position: Int): Int {
        return if (data[position].isRectangularImage) 1 else 0
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Unregistration happens on detach, or through the ON_DESTROY observer below, which is
        // added only when context is a LifecycleOwner.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (context is LifecycleOwner) {
            (context as LifecycleOwner).lifecycle.addObserver(this)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // The isRegistered check skips the unregister call when ON_DESTROY has already
        // unregistered the adapter.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshImageEvent(imageRefreshEvent: ImageRefreshEvent) {
        // A null image refreshes nothing. Otherwise each matching index is notified on the main
        // thread, and rows sharing the id are all refreshed.
        imageRefreshEvent.image ?: return

        val notifyIndexs = arrayListOf<Int>()
        data.forEachIndexed { index, imageBean ->
            if (imageBean.id == imageRefreshEvent.image?.id) {
                notifyItemChanged(index)
            }
        }
    }
}
