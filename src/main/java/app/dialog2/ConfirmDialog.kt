/*
 * Shows a centered confirmation dialog, dimmed behind at 0.8 and narrower than the screen, that
 * closes when its submit button is tapped. onCreateView stores the binding that onViewCreated
 * reads, so the window setup and click wiring rely on the view being created first.
 */
package app.dialog2

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import appcontext.AppContextHolder
import app.core.getScreenWidth
import base.BaseDialogFragment
import color.by.number.coloring.pictures.R
import databinding.ConfirmDialogBinding
import java.util.concurrent.TimeUnit
import com.jakewharton.rxbinding4.view.clicks

class ConfirmDialog : BaseDialogFragment() {
    lateinit var mBinding: ConfirmDialogBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mBinding = ConfirmDialogBinding.inflate(inflater)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.run {
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            // Width is the screen width minus the y84 dimension in pixels; a 1080 px screen with
            // an 84 px dimension gives a 996 px dialog.
            attributes?.width =
                getScreenWidth(
                    AppContextHolder.getContext()
                ) - this@ConfirmDialog.context!!.resources.getDimensionPixelSize(R.dimen.y84)
            attributes?.dimAmount = 0.8f
            attributes?.gravity = Gravity.CENTER
        }

        // debounce dismisses only after 300 ms pass with no further tap.
        mBinding.btnSubmit.clicks().debounce(300L, TimeUnit.MILLISECONDS).subscribe {
            this.dialog?.dismiss()
        }
    }

    companion object {

    }
}
