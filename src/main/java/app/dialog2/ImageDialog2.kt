/*
 * Shows a full-screen confirmation dialog with an image loaded from a URL, a numeric count and the
 * stored diamond total, and calls a Listener when its button row is tapped. showImage builds the
 * instance on an io thread, sets imageUrl, count and callback, and then shows it on the main
 * thread without a tag. onCreateView binds the views and onViewCreated reads the fields, so the
 * fields must be set before the view is created.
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBindings
import base.BaseDialogFragment
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.view.DiamondTitleView
import com.fenlazo.view.ExcludeFontPaddingTextView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import appcontext.AppContextHolder
import databinding.ImageDialog2Binding
import app.core.KvStore
import app.core.getScreenHeight
import app.core.getScreenWidth
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding4.view.clicks

class ImageDialog2 : BaseDialogFragment() {
    lateinit var mBinding: ImageDialog2Binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.image_dialog2, null, false)
        // Binds the layout's views the way the generated view binding does
        var missingId = R.id.bg_content
        // Each step stores the next id in missingId before looking it up, so the exception names
        // the first absent view; bg_content and content are only checked, not kept in the binding.
        if (ViewBindings.findChildViewById<ImageView>(view, R.id.bg_content) != null) {
            missingId = R.id.content
            if (ViewBindings.findChildViewById<ExcludeFontPaddingTextView>(view, R.id.content) != null) {
                missingId = R.id.img
                val image = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.img)
                if (image != null) {
                    missingId = R.id.iv_close
                    val ivClose = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_close)
                    if (ivClose != null) {
                        missingId = R.id.ll_btn
                        val llBtn = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_btn)
                        if (llBtn != null) {
                            missingId = R.id.tv_count
                            val tvCount = ViewBindings.findChildViewById<ExcludeFontPaddingTextView>(view, R.id.tv_count)
                            if (tvCount != null) {
                                missingId = R.id.diamond
                                val diamond = ViewBindings.findChildViewById<DiamondTitleView>(view, R.id.diamond)
                                if (diamond != null) {
                                    val root = view as ConstraintLayout
                                    mBinding = ImageDialog2Binding(root, image, ivClose, llBtn, tvCount, diamond)
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * A null or empty URL skips loading and leaves the image view as the layout defines it.
     */
    @JvmField
    var imageUrl: String? = null
    /**
     * Shown as plain digits, so 30 becomes "30".
     */
    @JvmField
    var count: Int = 0
    @JvmField
    var callback: Listener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dims the activity behind, makes the window not focusable, uses a transparent background
        // so only the layout draws, and sizes the window to the full screen, centered.
        dialog?.window?.run {
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes?.apply {
                width = getScreenWidth(AppContextHolder.getContext())
                height = getScreenHeight(AppContextHolder.getContext())
                gravity = Gravity.CENTER
            }
        }
        // throttleFirst lets only the first tap in each one-second window act.
        mBinding.ivClose.clicks()
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe { dismiss() }
        mBinding.llBtn.clicks()
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe {
                // onConfirm runs before dismiss, while the dialog is still showing.
                callback?.onConfirm()
                dismiss()
            }
        mBinding.tvCount.text = count.toString()
        // The diamond header shows the integer stored under "account_diamond_consume", or 0 when
        // nothing is stored.
        mBinding.diamond.setDiamondText(KvStore.getInstance().getInt("account_diamond_consume", 0).toString())
        if (!imageUrl.isNullOrEmpty()) {
            // Glide.with(this) ties the load to this fragment's lifecycle, so the request stops
            // when the fragment is destroyed.
            Glide.with(this)
                .load(imageUrl)
                .into(mBinding.image)
        }

    }

    /**
     * Called once for each accepted tap on the button row.
     */
    interface Listener {
        fun onConfirm()
    }

    companion object {
        @JvmField
        val companion = this

        fun showImage(
            manager: FragmentManager,
            imgUrl: String,
            i: Int,
            callback: Listener?,
        ) {
            // Because of subscribeOn, map runs on an io thread and the fragment is constructed
            // there; observeOn moves showDialog to the main thread. There is no tag and no lookup
            // of an existing fragment, so each call builds and shows a new dialog.
            Observable.just(manager).map {
                ImageDialog2().apply {
                    this.imageUrl = imgUrl
                    this.count = i
                    this.callback = callback
                }
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { dialog ->
                    dialog.showDialog(manager, null)
                }
        }

    }
}
