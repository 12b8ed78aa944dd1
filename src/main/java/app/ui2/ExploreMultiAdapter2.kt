/*
 * Multi-type adapter for the explore screen: each ExploreBean goes to the provider registered for
 * its style value, and five providers are added at construction.
 */
package app.ui2

import androidx.fragment.app.FragmentActivity
import app.callbacks2.DailyPod
import app.callbacks2.ExploreCollectionPod
import app.callbacks2.GalleryPodDelegate
import app.callbacks2.JigsawPodDelegate
import app.callbacks2.TodayRecommendPodDelegate
import color.by.number.coloring.pictures.bean.ExploreBean
import multitype.BaseMultiAdapter

class ExploreMultiAdapter2(
    var activity: FragmentActivity
) : BaseMultiAdapter() {
    /**
     * Every item must be an ExploreBean, or the cast throws; its style becomes the view type.
     */
    override fun getItemType(data: List<Any>, position: Int): Int {
        val bean = data[position] as ExploreBean
        return bean.style
    }

    init {
        addItemProvider(DailyPod(activity))
        addItemProvider(ExploreCollectionPod())
        addItemProvider(TodayRecommendPodDelegate(activity))
        addItemProvider(JigsawPodDelegate())
        addItemProvider(GalleryPodDelegate(activity))
    }

}
