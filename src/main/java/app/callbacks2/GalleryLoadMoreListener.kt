package app.callbacks2

import app.ui2.ExploreImageAdapter
import color.by.number.coloring.pictures.bean.ExploreBean
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import network.ApiClient
import network.ResponseTransformer

/**
 * Loads the next page of a gallery row of the explore feed, from the gallery's skip offset; the
 * page goes to GalleryLoadCallback, a failure to GalleryLoadMoreFailCallback.
 */
class GalleryLoadMoreListener(
    @JvmField val pod: GalleryPodDelegate,
    @JvmField val galleryId: String?,
    @JvmField val item: ExploreBean,
    @JvmField val adapter: ExploreImageAdapter
) : OnLoadMoreListener {
    override fun onLoadMore() {
        val id = galleryId ?: return
        ApiClient.getApi().getGalleryImages(id, 10, item.gallery?.skip ?: 0)
            .compose(ResponseTransformer.transformer())
            .subscribe(
                SuccessConsumer(GalleryLoadCallback(adapter, item), 1),
                FailureConsumer(GalleryLoadMoreFailCallback(adapter), 0)
            )
    }
}
