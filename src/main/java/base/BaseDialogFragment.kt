package base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Base of the app's dialogs: a dialog without title whose window shows only the dialog's own layout.
 */
abstract class BaseDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun show(manager: FragmentManager) = showDialog(manager, javaClass.simpleName)

    /** Shows the dialog under the tag (the start-up dialogs of MainActivity call it so). */
    fun safeShow(manager: FragmentManager, tag: String?) = showDialog(manager, tag)

    /** Shows the dialog, also after the host's state was saved. */
    fun showDialog(manager: FragmentManager, tag: String?) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }
}
