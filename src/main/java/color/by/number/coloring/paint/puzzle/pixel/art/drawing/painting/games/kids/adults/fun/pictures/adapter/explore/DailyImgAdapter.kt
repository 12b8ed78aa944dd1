/*
 * Binds a daily-image list in which the item flagged as today gets its own layout and title, and
 * keeps rows current by listening for image-refresh events. getDefItemViewType picks view type 0
 * or 1 from isToday. convert fills the title and hands the item to a PaintView sized from its
 * container. onRefreshImageEvent re-binds rows whose id matches a posted image. The adapter
 * registers with the default EventBus on attach and unregisters on the host's ON_DESTROY, which it
 * observes only when its context is a LifecycleOwner.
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

class DailyImgAdapter(list: ArrayList<ImageBean>? = null) :
        BaseMultiItemQuickAdapter<ImageBean, BaseViewHolder>(list), LoadMoreModule, LifecycleObserver {

    init {
        // These view type numbers must match what getDefItemViewType returns, so each row gets the
        // layout registered for its number.
        addItemType(0, R.layout.item_gallery_module_b_today)
        addItemType(1, R.layout.item_gallery_module_b)
    }

    override fun convert(holder: BaseViewHolder, item: ImageBean) {
        val isToday = item.isToday

        if (!isToday) {
            // removeRange(0, 5) drops the first five characters of item.date and shows the rest; a
            // date string shorter than five characters makes it throw.
            holder.setText(R.id.tv_title, item.date.removeRange(0, 5).toString())
        } else {
            holder.setText(R.id.tv_title, R.string.today)
        }

        // This is the size the item layout requests, not a measured size; it is copied into the
        // PaintView before load so that load sees it.
        val layoutParams = holder.getView<ConstraintLayout>(R.id.container_daily_img).layoutParams

        val paintView = holder.getView<PaintView>(R.id.paintView)
        paintView.viewWidth = layoutParams.width
        paintView.viewHeight = layoutParams.height

        paintView.load(item, isToday = isToday)
    }

    // Today's image uses view type 0, earlier images type 1.
    override fun getDefItemViewType(position: Int): Int {
        return if (data[position].isToday) 0 else 1
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (context is LifecycleOwner) {
            (context as LifecycleOwner).lifecycle.addObserver(this)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshImageEvent(imageRefreshEvent: ImageRefreshEvent) {
        // Events without an image are ignored; otherwise every row with the same id is re-bound
        // through convert, on the main thread as ThreadMode.MAIN delivers it.
        imageRefreshEvent.image ?: return

        data.forEachIndexed { index, imageBean ->
            if (imageBean.id == imageRefreshEvent.image?.id) {
                notifyItemChanged(index)
            }
        }
    }
}
