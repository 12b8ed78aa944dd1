package app.dialog2

import androidx.fragment.app.FragmentActivity
import color.by.number.coloring.pictures.ui.store.NewSubscribeActivity

/**
 * The subscription offer of a dialog's "more plans" button: the plans are shown on the subscribe
 * screen, told which feature ([mode]) the user wanted.
 */
object SubscriptionDialogFragment {

    fun show(activity: FragmentActivity, mode: String?) {
        NewSubscribeActivity.start(activity, mode)
    }
}
