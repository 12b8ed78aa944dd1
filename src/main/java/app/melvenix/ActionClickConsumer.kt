package app.melvenix

import ad.mediation.AdManager
import app.dialog2.ImageUnlockDialog
import color.by.number.coloring.pictures.ui.explore.JigsawFinishedActivity
import io.reactivex.rxjava3.functions.Consumer

// kind 0 closes the jigsaw page; kind 1 removes the watermark (the "watermark" ad, or diamonds)
class ActionClickConsumer(
    @JvmField val activity: JigsawFinishedActivity,
    @JvmField val kind: Int
) : Consumer<Any> {
    override fun accept(value: Any) {
        when (kind) {
            0 -> activity.finish()
            else -> {
                // Without a ready ad the unlock dialog offers the diamonds (and the ad again).
                if (!AdManager.instance.showAd("watermark")) {
                    ImageUnlockDialog.showDialog(activity.supportFragmentManager, "clearWaterMark", 20, null)
                }
            }
        }
    }
}
