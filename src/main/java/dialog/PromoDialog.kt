/*
 * A promotion dialog whose only argument is cancelable, read back in onCreateView. The close view
 * just dismisses it, while the get view opens the subscription page with source "promo" and then
 * dismisses. Callers go through show, which puts the flag in the arguments Bundle, so the flag is
 * still there when the fragment is recreated.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import base.BaseDialogFragment
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.ui.store.NewSubscribeActivity

/** The promotion of the subscription; its button opens the subscription page. */
class PromoDialog : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With no arguments or no flag, the dialog stays cancelable.
        isCancelable = arguments?.getBoolean("cancelable") ?: true
        val view = inflater.inflate(R.layout.dialog_promo, container, false)
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dismissAllowingStateLoss() }
        // The page is started before the dialog is dismissed, while requireContext still has the
        // fragment's context.
        view.findViewById<View>(R.id.tv_get).setOnClickListener {
            NewSubscribeActivity.start(requireContext(), "promo")
            dismissAllowingStateLoss()
        }
        return view
    }

    companion object {
        /** cancelable: back and a touch outside close it. */
        fun show(manager: FragmentManager, cancelable: Boolean) {
            val dialog = PromoDialog()
            val args = Bundle()
            args.putBoolean("cancelable", cancelable)
            dialog.arguments = args
            dialog.showDialog(manager, "PromoDialog")
        }
    }
}
