/*
 * Handles a tap on a library carousel banner by logging a "carousel_click" event with the banner's
 * id and type, then routing on the numeric type to open a screen, post an EventBus event or open a
 * URL. Screen launches take their context from the owning LibraryFragment. Image banners first
 * check UserImageHelper's finish counts to choose between the finished view and the painting flow.
 */
package library

import android.os.Bundle
import app.callbacks.BannerImageAdapter
import app.mine.openUrl
import app.paint.EventTracker
import color.by.number.coloring.pictures.bean.BannerBean
import color.by.number.coloring.pictures.ui.explore.CollectionPuzzleDetailActivity
import color.by.number.coloring.pictures.ui.explore.ExploreCollectionDetailActivity
import color.by.number.coloring.pictures.ui.explore.GalleryDetailActivity
import color.by.number.coloring.pictures.ui.explore.LevelDetailActivity
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity
import color.by.number.coloring.pictures.ui.store.NewSubscribeActivity
import event.OpenImageEvent
import event.SwitchTabEvent
import org.greenrobot.eventbus.EventBus
import userimage.UserImageHelper

class BannerClickListener(private val fragment: LibraryFragment) : BannerImageAdapter.OnBannerClickListener {
    override fun onBannerClick(bean: BannerBean) {
        // Creates the tracker singleton when none exists, so the log call below has an instance.
        if (EventTracker.instance == null) EventTracker.instance = EventTracker()
        EventTracker.instance?.logEvent("carousel_click", Bundle().apply {
            putString("id", bean.id)
            putInt("type", bean.type)
        })
        // Types without a branch, such as 4, end after the click is logged.
        when (bean.type) {
            1 -> {
                bean.data?.let {
                    // Sets "carousel" as the image's source module on the shared daily object
                    // before it is opened.
                    it.daily.module = "carousel"
                    // An image missing from the finish map counts as 0, so a count of 2 opens the
                    // finished screen and 0 posts OpenImageEvent instead.
                    val hasFinishCount = UserImageHelper.instance.allFinishImageMap[it.daily.id] ?: 0
                    if (hasFinishCount > 0) {
                        ProgressFinishedActivity.start(fragment.requireContext(), it.daily, false)
                    } else {
                        EventBus.getDefault().post(OpenImageEvent(it.daily, false))
                    }
                }
            }
            2 -> {
                fragment.context?.let {
                    // Both collection and style must be present; if the fragment has no context,
                    // nothing opens.
                    ExploreCollectionDetailActivity.start(it, bean.data?.collection!!, bean.data?.style!!, "")
                }
            }
            3 -> {
                fragment.context?.let {
                    // Uses "banner" as the id when the data carries none.
                    GalleryDetailActivity.start(it, bean.data?.gallery!!, bean.data?.id ?: "banner")
                }
            }
            5 -> {
                fragment.context?.let {
                    ExploreCollectionDetailActivity.start(it, bean.data?.jigsaw!!, bean.data?.style!!, "")
                }
            }
            6 -> {
                // A missing level passes an empty id.
                LevelDetailActivity.start(fragment.requireContext(), bean.data?.level?.id ?: "", "")
            }
            7 -> {
                // Posts nothing but null when the banner carries no data
                EventBus.getDefault().post(bean.data?.let { SwitchTabEvent(it.tab) })
            }
            8 -> {
                fragment.context.openUrl(bean.data?.url)
            }
            9 -> {
                fragment.context?.let {
                    NewSubscribeActivity.start(it, null)
                }
            }
            10 -> {
                bean.data?.let {
                    // Type 10 does nothing when no collectionPuzzle is set.
                    if (it.collectionPuzzle != null) {
                        CollectionPuzzleDetailActivity.start(fragment.requireContext(), it.collectionPuzzle!!, "")
                    }
                }
            }
        }
    }



}
