package app.paint.callbacks

import app.core.KvStore
import color.by.number.coloring.pictures.ui.paint.NewPaintActivity

/**
 * Kind 1: shows the hint style chosen in the settings (hint_type 1 to 4, default 3) behind the
 * picture.
 */
class ConsumeResult(private val activity: NewPaintActivity, private val kind: Int) : Runnable {

    override fun run() {
        activity.mBinding.fillColorLayout.setHintType(KvStore.getInstance().getInt("hint_type", 3) - 1)
    }
}
