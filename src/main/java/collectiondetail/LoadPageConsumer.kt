package collectiondetail

import androidx.core.view.isVisible
import color.by.number.coloring.pictures.bean.ImageResponse
import color.by.number.coloring.pictures.ui.explore.ExploreCollectionDetailActivity
import io.reactivex.rxjava3.functions.Consumer

/**
 * One page (10 pictures from the skip offset `page`) of a collection or jigsaw set: the first page
 * replaces the list (and, for a paid set, starts the count of its locked pictures), later ones are
 * appended; a short page ends the paging. kind 0 is the only kind.
 */
class LoadPageConsumer(
    @JvmField val activity: ExploreCollectionDetailActivity,
    @JvmField val kind: Int
) : Consumer<ImageResponse> {
    override fun accept(response: ImageResponse) {
        activity.mBinding.loadingView.root.isVisible = false
        val images = response.imageList ?: ArrayList()
        val adapter = activity.imageAdapter
        if (activity.page == 0) {
            adapter.setList(images)
            // A set with a price (its diamond row shown) counts its still-locked pictures once,
            // which sets the unlock price.
            if (activity.mBinding.llDiamond.isVisible) ExploreCollectionDetailActivity.launchInitialLoad(activity)
        } else {
            adapter.addData(images)
        }
        activity.page += images.size
        if (images.size < 10) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }
}
