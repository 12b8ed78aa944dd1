/*
 * Shows a full-screen disclaimer dialog that the user cannot cancel, with two tappable link spans
 * in its text. onCreateView inflates the layout, checks its required children and stores the
 * binding. onViewCreated, which runs afterwards and reads that binding, builds the linked text and
 * wires the confirm button, whose taps are throttled to the first one per second. onStart dims the
 * window and sizes it to the screen.
 */
package app.dialog2

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import base.BaseDialogFragment
import appcontext.AppContextHolder
import app.core.ClickableTextBuilder
import app.core.getScreenHeight
import app.core.getScreenWidth
import app.databinding.DisclaimerBinding
import app.dialog.MainViewModel
import color.by.number.coloring.pictures.R
import com.jakewharton.rxbinding4.view.clicks
import java.util.concurrent.TimeUnit

class DisclaimerDialog : BaseDialogFragment() {
    private val viewModel: MainViewModel by activityViewModels()

    val accentColor by lazy { Color.parseColor("#6991E6") }
    private lateinit var mBinding: DisclaimerBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // No parent is passed, so the inflated root comes back unattached and is returned as the
        // dialog's view.
        val view = inflater.inflate(R.layout.disclaimer, null, false)
        // Every required child must be present; otherwise the first missing id is reported.
        var missingId = R.id.ll_disclaimer
        if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_disclaimer) != null) {
            missingId = R.id.iv_disclaimer
            if (ViewBindings.findChildViewById<ImageFilterView>(view, R.id.iv_disclaimer) != null) {
                missingId = R.id.tv_content
                val tvDisclaimer = ViewBindings.findChildViewById<TextView>(view, R.id.tv_content)
                if (tvDisclaimer != null) {
                    missingId = R.id.tv_i_know
                    val tvIKnow = ViewBindings.findChildViewById<TextView>(view, R.id.tv_i_know)
                    if (tvIKnow != null) {
                        missingId = R.id.tv_title
                        if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_title) != null) {
                            // The root must be a ConstraintLayout, or this cast throws
                            // ClassCastException. Only the content and confirm TextViews go into
                            // the binding; the other three views only have to exist.
                            val layout = view as ConstraintLayout
                            mBinding = DisclaimerBinding(layout, tvDisclaimer, tvIKnow)
                            return layout
                        }
                    }
                }
            }
        }
        // Example: if tv_content is absent, missingId still holds R.id.tv_content here, so its
        // full resource name appears in the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            // FLAG_NOT_FOCUSABLE keeps the window from taking input focus, and dimAmount 0.80
            // darkens the screen behind it. Width and height come from the screen size, so the
            // dialog covers the whole screen.
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            attributes = attributes.apply {
                dimAmount = 0.80f
                width = getScreenWidth(AppContextHolder.getContext())
                height = getScreenHeight(AppContextHolder.getContext())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Neither an outside touch nor the back key cancels the dialog.
        dialog?.setCanceledOnTouchOutside(false)
        isCancelable = false

        mBinding.tvDisclaimer.apply {
            highlightColor = Color.TRANSPARENT
            // LinkMovementMethod passes taps on to the clickable spans in the text. The
            // transparent highlight stops a coloured box from showing over a tapped link.
            movementMethod = LinkMovementMethod.getInstance()
        }

        val builder = ClickableTextBuilder(mBinding.tvDisclaimer)
        // context!! throws if the fragment is detached. The five parts are added in order, with
        // the terms span applied right after part 2 and the privacy span right after part 4; both
        // spans receive this dialog.
        builder.addText(context!!.resources.getString(R.string.disclaimer_part_1))
        builder.addText(context!!.resources.getString(R.string.disclaimer_part_2))
        builder.applySpan(TermsLinkSpan(this))
        builder.addText(context!!.resources.getString(R.string.disclaimer_part_3))
        builder.addText(context!!.resources.getString(R.string.disclaimer_part_4))
        builder.applySpan(PrivacyLinkSpan(this))
        builder.addText(context!!.resources.getString(R.string.disclaimer_part_5))
        builder.finish()
        // After finish, the builder's text is set on its TextView, if there is one, and only then
        // is built marked true.
        builder.textView?.text = builder.text
        builder.built = true

        // The answer is kept, so the protocol is asked on the first run only.
        mBinding.tvIKnow.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(androidx.core.view.inputmethod.a_2(this, 23))
    }

    companion object

}
