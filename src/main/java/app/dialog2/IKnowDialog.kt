/*
 * Shows a full-screen dialog fragment with one acknowledgement button that the user cannot skip.
 * The layout is inflated in onCreateView, the window is sized in onStart and the button is wired
 * in onViewCreated. Taps on the button are throttled and handed to an EventRouter built with this
 * fragment.
 */
package app.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import appcontext.AppContextHolder
import base.BaseDialogFragment
import com.jakewharton.rxbinding4.view.clicks
import app.core.getScreenHeight
import app.core.getScreenWidth
import app.dispatch2.EventRouter
import databinding.DialogIKnowBinding
import java.util.concurrent.TimeUnit

class IKnowDialog : BaseDialogFragment() {
    private lateinit var mBinding: DialogIKnowBinding
    companion object {
        const val defaultValue = 0

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = DialogIKnowBinding.inflate(inflater)
        return mBinding.root
    }

    /**
     * Runs each time the fragment starts, when the dialog window exists: a transparent background,
     * a dim of 0.8 behind the window, and width and height set to the screen size read through the
     * application context.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)//背景透明
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            val windowLayoutParams = attributes
            windowLayoutParams.dimAmount = .8f
            windowLayoutParams.width = getScreenWidth(AppContextHolder.getContext())
            windowLayoutParams.height = getScreenHeight(AppContextHolder.getContext())
            attributes = windowLayoutParams
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside touches are both ignored, so the dialog stays until its button
        // closes it.
        dialog?.setCanceledOnTouchOutside(false)
        setCancelable(false)

        // throttleFirst passes only the first tap in each one-second window, so a quick double tap
        // reaches the router once.
        mBinding.tvIKnow.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(EventRouter(this, 16))
    }
}
