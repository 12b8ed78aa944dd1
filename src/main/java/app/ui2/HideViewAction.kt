/*
 * Callback that, when invoked, hides the view_placeholder view of the holder it was built with.
 */
package app.ui2

import color.by.number.coloring.pictures.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HideViewAction(
    private val holder: BaseViewHolder
) : Function0<Unit> {
    override fun invoke() {
        holder.setVisible(R.id.view_placeholder, false)
    }
}
