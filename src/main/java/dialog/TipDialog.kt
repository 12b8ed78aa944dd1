/*
 * A dialog fragment that shows the message and button text passed to show through its arguments
 * Bundle, and closes when the button is tapped.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import base.BaseDialogFragment
import color.by.number.coloring.pictures.R

/** A message with one button that closes it. */
class TipDialog : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_tip, container, false)
        // Missing arguments leave both texts null, which a TextView shows as empty.
        view.findViewById<TextView>(R.id.tv_message).text = arguments?.getString("message")
        val button = view.findViewById<TextView>(R.id.tv_button)
        button.text = arguments?.getString("button")
        // dismissAllowingStateLoss also closes the dialog after the host's state was saved, where
        // dismiss would throw.
        button.setOnClickListener { dismissAllowingStateLoss() }
        return view
    }

    companion object {
        fun show(manager: FragmentManager, message: String, button: String) {
            val dialog = TipDialog()
            val args = Bundle()
            args.putString("message", message)
            args.putString("button", button)
            dialog.arguments = args
            dialog.showDialog(manager, "TipDialog")
        }
    }
}
