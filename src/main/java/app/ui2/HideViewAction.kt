package app.ui2

import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Hides the holder's view with this id when the image load invokes it.
 */
class HideViewAction(
    private val holder: BaseViewHolder
) : Function0<Unit> {
    override fun invoke() {
        holder.setVisible(2131363212, false)
    }
}
