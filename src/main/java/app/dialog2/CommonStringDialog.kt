/*
 * Shows a full-screen dialog with an optional title, a message, an action label and an optional
 * close icon, all read from plain fields. The companion's show functions all end in showInternal,
 * which derives a fragment tag from the texts, builds or reuses an instance on the main thread and
 * shows it only when no fragment with that tag is present. onCreateView binds the views and
 * onViewCreated copies the fields into them, so the fields must be set before the view is created.
 */
package app.dialog2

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
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBindings
import base.BaseDialogFragment
import color.by.number.coloring.pictures.R
import com.fenlazo.view.ExcludeFontPaddingTextView
import appcontext.AppContextHolder
import databinding.CommonStringDialogBinding
import app.core.getScreenHeight
import app.core.getScreenWidth
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding4.view.clicks

class CommonStringDialog : BaseDialogFragment() {
    lateinit var mBinding: CommonStringDialogBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.common_string_dialog, null, false)
        // Binds the layout's views the way the generated view binding does
        var missingId = R.id.bg_content
        // Each step sets missingId before its lookup, so the exception at the end names the first
        // required view that was not found; bg_content is only checked for presence and is not
        // kept in the binding.
        if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.bg_content) != null) {
            missingId = R.id.content
            val contentView = ViewBindings.findChildViewById<ExcludeFontPaddingTextView>(view, R.id.content)
            if (contentView != null) {
                missingId = R.id.iv_close
                val ivClose = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_close)
                if (ivClose != null) {
                    missingId = R.id.title
                    val titleView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.title)
                    if (titleView != null) {
                        missingId = R.id.tv_count
                        val tvCount = ViewBindings.findChildViewById<ExcludeFontPaddingTextView>(view, R.id.tv_count)
                        if (tvCount != null) {
                            val root = view as ConstraintLayout
                            mBinding = CommonStringDialogBinding(root, contentView, ivClose, titleView, tvCount)
                            return root
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; for example, if iv_close is absent, missingId
        // still holds R.id.iv_close and its resource name goes into the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * These fields are read once in onViewCreated, so changing them after the view exists does not
     * update the screen.
     */
    @JvmField
    var title: String? = null
    @JvmField
    var content: String? = null
    /**
     * Holds the action label text rather than a number; showInternal fills it from the button
     * argument.
     */
    @JvmField
    var count: String? = null
    @JvmField
    var callback: (() -> Unit)? = null
    /**
     * When false, the close icon is set to GONE and takes no space.
     */
    @JvmField
    var showClose: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dims the activity behind and makes the window not focusable; the transparent background
        // leaves only the layout's own shapes visible, and the attributes stretch the window to
        // the screen size and center it.
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.attributes?.apply {
            width = getScreenWidth(AppContextHolder.getContext())
            height = getScreenHeight(AppContextHolder.getContext())
            gravity = Gravity.CENTER
        }

        mBinding.ivClose.visibility = if (showClose) View.VISIBLE else View.GONE
        // throttleFirst passes the first tap and drops further taps within one second, so a double
        // tap acts once.
        mBinding.ivClose.clicks()
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe { dismiss() }

        mBinding.tvCount.clicks()
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe {
                // callback runs before dismiss, while the dialog is still showing.
                callback?.invoke()
                dismiss()
            }
        // A null count renders as the text "null", because toString on a nullable String yields
        // that; content below behaves the same way.
        mBinding.tvCount.text = count.toString()
        // Blank covers null, empty and whitespace only, so a title of "  " hides the view and
        // leaves its text unset.
        mBinding.title.visibility = if (title.isNullOrBlank()) View.GONE else {
            View.VISIBLE
        }
        if (!title.isNullOrBlank()) {
            mBinding.title.text = title.toString()
        }
        mBinding.content.text = content.toString()
    }

    companion object {
        /**
         * Exposes the companion object itself as a static field for Java callers.
         */
        @JvmField
        val companion = this
        /**
         * Shown with no close button and no callback; the button reads "OK" and closes it.
         */
        fun show(manager: FragmentManager, title: String?, content: String?) {
            showInternal(manager, title, content, AppContextHolder.getContext().getString(R.string.action_ok), null, false)
        }

        /** The same as [showWithCallback] (SyncPromptDialog's "don't ask", inputmethod/a_2 kind 24). */
        fun show(manager: FragmentManager, title: String?, content: String?, button: String?, callback: (() -> Unit)?) =
            showWithCallback(manager, title, content, button, callback)

        fun showWithCallback(
            manager: FragmentManager,
            title: String?,
            content: String?,
            button: String?,
            callback: (() -> Unit)?,
        ) {
            // Unlike the three-argument show, this path keeps the close icon visible.
            showInternal(manager, title, content, button, callback, true)
        }

        fun showInternal(
            manager: FragmentManager,
            title: String?,
            content: String?,
            button: String?,
            callback: (() -> Unit)?,
            showClose: Boolean,
        ) {
            // The fragment tag comes from title, content and button, so repeating the same request
            // maps to the same tag.
            val hashCode = "CommonStringDialog_${title}_${content}_${button}".hashCode().toString()
            // Tag example: title null, content "Hi" and button "OK" hash
            // "CommonStringDialog_null_Hi_OK", so a repeat call with the same three values looks
            // up the same tag. The map step reuses a fragment already under that tag or builds a
            // new one from the arguments.
            Observable.just(manager).map { manager1 ->
                val dialog1 = (manager1.findFragmentByTag(hashCode) as? CommonStringDialog) ?: CommonStringDialog().apply {
                    this.title = title
                    this.content = content
                    this.count = button
                    this.callback = callback
                    this.showClose = showClose
                }
                dialog1
            }.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { dialog1 ->
                    val fragment = manager.findFragmentByTag(hashCode)
                    // The tag is checked again just before showing; if a fragment with it is
                    // present, nothing is shown.
                    if (fragment == null) {
                        dialog1.showDialog(manager, hashCode)
                    }
                }
        }
    }

}
