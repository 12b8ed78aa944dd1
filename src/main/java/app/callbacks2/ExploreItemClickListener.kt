/*
 * Sends a tap on an item inside an explore feed row to the action its kind selects. The row's
 * ExploreBean travels in payload, and owner is the pod delegate whose activity opens the picture.
 * For kinds 0 and 2, the tapped ImageBean is tagged with module "discovery" and the row's id
 * before its PaintView opens it. Kind 1 logs the cover click and starts the collection detail
 * page. The casts of payload, owner and the adapter's items must match kind, or the first tap
 * throws a ClassCastException.
 */
package app.callbacks2

import android.view.View
import app.paint.EventTracker
import app.ui2.ExploreCollectionAdapter2
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.CollectionBean
import color.by.number.coloring.pictures.bean.ExploreBean
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.ui.explore.ExploreCollectionDetailActivity
import color.by.number.coloring.pictures.view.PaintView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

// kind selects the explore row whose item was tapped: 0 gallery, 1 jigsaw, 2 today's recommendation
class ExploreItemClickListener(
    @JvmField val target: Any,
    @JvmField val payload: Any,
    @JvmField val owner: Any,
    @JvmField val kind: Int
) : OnItemClickListener {

    /** A jigsaw row: the tapped set opens its detail page in jigsaw mode (4). */
    constructor(adapter: ExploreCollectionAdapter2, owner: JigsawPodDelegate, item: ExploreBean) :
            this(adapter, item, owner, 1)

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // payload is cast here for every kind, so each constructor call must pass an ExploreBean,
        // whatever the kind.
        val item = payload as ExploreBean
        when (kind) {
            0 -> {
                val bean = adapter.data[position] as ImageBean
                bean.module = "discovery"
                bean.rowId = item.id
                // The gallery row's cell keeps its PaintView under R.id.img, while the
                // recommendation row below uses pv_goods_img.
                view.findViewById<PaintView>(R.id.img).openImage((owner as GalleryPodDelegate).activity, bean)
            }

            1 -> {
                val jigsaw = adapter.data[position] as CollectionBean
                // The tracker is created on first need, so the click log below is not skipped when
                // no instance exists yet.
                if (EventTracker.instance == null) {
                    EventTracker.instance = EventTracker()
                }
                EventTracker.instance?.logExploreCoverClick(jigsaw.cover, jigsaw.id, 4)
                // The detail page gets the same mode 4 that was logged, plus the id of the row the
                // set was tapped in.
                ExploreCollectionDetailActivity.launcher.start(adapter.context, jigsaw, 4, item.id)
            }

            else -> {
                // Every kind other than 0 or 1 lands here, so owner must be a
                // TodayRecommendPodDelegate.
                val bean = adapter.data[position] as ImageBean
                bean.module = "discovery"
                bean.rowId = item.id
                view.findViewById<PaintView>(R.id.pv_goods_img)
                    .openImage((owner as TodayRecommendPodDelegate).activity, bean)
            }
        }
    }
}
