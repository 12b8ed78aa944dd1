/*
 * Asks the user how to handle syncing their data, naming them in the message, and offers close,
 * download, upload and, optionally, a no-ask choice. show fills the public fields on an io thread
 * and displays the dialog on the main thread. onCreateView binds the layout, and onViewCreated
 * sets up the window, the message and the click handlers. Each button is throttled to its first
 * tap per second, and the three choices go to consumer objects along with this dialog and a
 * numeric code.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBindings
import base.BaseDialogFragment
import appcontext.AppContextHolder
import app.core.getScreenHeight
import app.core.getScreenWidth
import app.callbacks2.MultiActionConsumer
import app.databinding.SyncPromptBinding
import app.ui2.EventConsumer
import com.fenlazo.view.ExcludeFontPaddingTextView
import color.by.number.coloring.pictures.R
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 同步询问弹窗
 */
class SyncPromptDialog : BaseDialogFragment() {

    private lateinit var mBinding: SyncPromptBinding

    /**
     * The manager passed to show, exposed read-only through ownerFragmentManager. These fields are
     * plain properties, not arguments, so a dialog the system recreates comes back with null
     * values, null callbacks and showNoAsk true.
     */
    var manager: FragmentManager? = null
    val ownerFragmentManager: FragmentManager?
        get() = manager
    @JvmField
    var userName: String? = null
    @JvmField
    var confirmCallback: (() -> Unit)? = null
    @JvmField
    var cancelCallback: (() -> Unit)? = null
    @JvmField
    var showNoAsk: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with a null parent; the nested lookups below require every listed view,
        // including bg_content and title, which are checked but not kept in the binding.
        val view = inflater.inflate(R.layout.sync_prompt, null, false)
        // The id of the first required view that is missing is reported
        var missingId = R.id.bg_content
        if (ViewBindings.findChildViewById<LinearLayout>(view, missingId) != null) {
            missingId = R.id.content
            val message = ViewBindings.findChildViewById<ExcludeFontPaddingTextView>(view, missingId)
            if (message != null) {
                missingId = R.id.iv_close
                val ivClose = ViewBindings.findChildViewById<ImageView>(view, missingId)
                if (ivClose != null) {
                    missingId = R.id.title
                    if (ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) != null) {
                        missingId = R.id.tv_download
                        val tvDownload = ViewBindings.findChildViewById<TextView>(view, missingId)
                        if (tvDownload != null) {
                            missingId = R.id.tv_no_ask
                            val tvNoAsk = ViewBindings.findChildViewById<ExcludeFontPaddingTextView>(view, missingId)
                            if (tvNoAsk != null) {
                                missingId = R.id.tv_upload
                                val tvUpload = ViewBindings.findChildViewById<ExcludeFontPaddingTextView>(view, missingId)
                                if (tvUpload != null) {
                                    val root = view as ConstraintLayout
                                    mBinding = SyncPromptBinding(root, message, ivClose, tvDownload, tvNoAsk, tvUpload)
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; missingId then holds the id of that view.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Window setup happens here rather than in onStart: a transparent background, no key
        // focus, a dimmed backdrop, and full-screen size with centred gravity on the attributes
        // object.
        dialog?.window?.let { window ->
            window.addFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            )
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = window.attributes
            layoutParams.width = getScreenWidth(AppContextHolder.getContext())
            layoutParams.height = getScreenHeight(AppContextHolder.getContext())
            layoutParams.gravity = Gravity.CENTER
        }

        // userName is spread as the format argument of the hint string, so it must be set before
        // the view is created; show does that.
        val formatArgs = arrayOf(userName)
        mBinding.message.text = context!!.resources.getString(
            color.by.number.coloring.pictures.R.string.sync_user_data_hint,
            *formatArgs
        )

        // throttleFirst lets the first click through and drops the rest for one second, so a quick
        // double tap cannot dismiss or act twice.
        mBinding.ivClose.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            dismiss()
        }
        // Download and upload each ask once more, then run confirmCallback and cancelCallback
        // (the dialog shown without a manager runs them at once); "no ask" asks, then stops the
        // automatic sync for good.
        mBinding.tvDownload.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe(MultiActionConsumer(this, 27))
        mBinding.tvUpload.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe(EventConsumer(this, 23))
        mBinding.tvNoAsk.apply {
            // With showNoAsk false the option is hidden, though its click handler is still
            // attached.
            isVisible = showNoAsk
            clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe(androidx.core.view.inputmethod.a_2(this@SyncPromptDialog, 24))
        }
    }

    companion object {
        /**
         * Exposes the companion object itself as a static field for Java callers.
         */
        @JvmField
        val companion = this

        /**
         * The lint check is suppressed because the Disposable from subscribe is discarded.
         */
        @SuppressLint("CheckResult")
        fun show(
            fragmentManager: FragmentManager,
            userName: String,
            confirmCallback: () -> Unit,
            cancelCallback: () -> Unit,
            showNoAsk: Boolean
        ) {
            // The dialog is configured on Schedulers.io() and shown on the main thread under the tag
            // "SyncAppDataDialog".
            Observable.just(fragmentManager)
                .map {
                    // All fields are assigned before the dialog is shown, so onViewCreated finds
                    // userName and showNoAsk already set.
                    SyncPromptDialog().also { dialog ->
                        dialog.manager = fragmentManager
                        dialog.userName = userName
                        dialog.confirmCallback = confirmCallback
                        dialog.cancelCallback = cancelCallback
                        dialog.showNoAsk = showNoAsk
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { dialog ->
                    dialog.showDialog(fragmentManager, "SyncAppDataDialog")
                }
        }
    }
}
