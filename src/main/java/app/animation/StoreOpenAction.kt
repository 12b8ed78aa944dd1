/*
 * Function object that opens NewStoreActivity from the given activity when invoked.
 */
package app.animation

import androidx.fragment.app.FragmentActivity
import color.by.number.coloring.pictures.ui.store.NewStoreActivity

class StoreOpenAction(
    private val activity: FragmentActivity,
) : () -> Unit {
    override fun invoke() {
        NewStoreActivity.start(activity)
    }

}
