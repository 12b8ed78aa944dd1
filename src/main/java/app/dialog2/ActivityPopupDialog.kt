/*
 * Shows a full-screen, dimmed popup for one ActivityPopup record, made of its cover image and a
 * close view. The companion show() stops early when the manager is null or destroyed. It also
 * stops for a type 5 popup when the KvStore flag "product_sub_yearly_XMas" is true. Otherwise it
 * builds the fragment on an IO thread and shows it on the main thread. popupData must be set
 * before the view is created, while imgBitmap is optional and replaces loading from
 * popupData.cover. onViewCreated records the time of the showing and wires taps on the image and
 * on the close view.
 */
package app.dialog2

import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ActivityPopup
import com.bumptech.glide.Glide
import app.core.KvStore
import app.core.getScreenHeight
import app.core.getScreenWidth
import base.BaseDialogFragment
import i.ActivityPopupBinding
import java.util.Date
import java.util.concurrent.TimeUnit
import appcontext.AppContextHolder
import app.ui.common.ColorResolver
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import com.jakewharton.rxbinding4.view.clicks
import com.blankj.utilcode.util.LogUtils
import app.callbacks2.MultiActionConsumer
class ActivityPopupDialog :  BaseDialogFragment() {
    /**
     * Assigned in onCreateView only when both child views are found, and read by onViewCreated.
     */
    lateinit var mBinding:ActivityPopupBinding
    lateinit var popupData: ActivityPopup
    /**
     * Left unset unless a caller preloads the picture; onViewCreated checks isInitialized to
     * choose between this bitmap and popupData.cover.
     */
    lateinit var imgBitmap:Bitmap
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.activity_popup, null, false)
        // Bind the views; the id of the first missing one is reported
        var missingId = R.id.img
        // A failed lookup leaves the block through return@run and falls through to the throw
        // below; only when both views exist does return root leave onCreateView itself.
        run {
            val img = ViewBindings.findChildViewById<ImageView>(view, R.id.img) ?: return@run
            missingId = R.id.iv_close
            val ivClose = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_close) ?: return@run
            // The cast expects the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException.
            val root = view as LinearLayout
            mBinding = ActivityPopupBinding(root, img, ivClose)
            return root
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
    override fun onStart() {
        super.onStart()
        val window: Window? = this.dialog?.window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
            // With FLAG_NOT_FOCUSABLE the popup window does not take key focus, and
            // FLAG_DIM_BEHIND lets dimAmount darken what lies underneath.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val params: WindowManager.LayoutParams = window.getAttributes()
            params.dimAmount = 0.8f
            // The size comes from the screen metrics of the application context, so the window
            // covers the whole screen whatever the layout requests.
            params.width = getScreenWidth(AppContextHolder.getContext())
            params.height = getScreenHeight(AppContextHolder.getContext())
            window.setAttributes(params)
        }
    }
    companion object {
        @JvmField
        val companion = this
        fun show(manager: FragmentManager?,popup: ActivityPopup) {
            if (manager == null || manager.isDestroyed) return
            // Both conditions must hold to skip the popup: with the flag true, a type 3 popup is
            // still shown, and with the flag false a type 5 popup is shown.
            if (KvStore.getInstance().getBoolean("product_sub_yearly_XMas", false) && popup.type == 5 ) return
            // The fragment is constructed on Schedulers.io(), and showDialog runs after
            // observeOn(mainThread), because fragment transactions need the main thread.
            Observable.just(popup)
                .map {
                    return@map ActivityPopupDialog().apply { popupData = popup }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { dialog ->
                    dialog.showDialog(manager, null)
                }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A fragment instance that did not come through show() has no popupData, so it closes
        // itself without drawing anything.
        if (!this::popupData.isInitialized){
            dismissAllowingStateLoss()
            return
        }
        // Stores the current epoch milliseconds under "activity_img_" plus the popup id, and
        // overwrites it each time the view is created.
        KvStore.getInstance().putLong("activity_img_" + popupData.id,Date().time)
        // throttleFirst passes the first tap and drops any further taps in the following second,
        // so the dismiss call runs once per burst of taps.
        mBinding.ivClose.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                dismissAllowingStateLoss()
            }
        // Both branches apply the same centerCrop and the same placeholder-colour error drawable;
        // they differ only in the source, which is the network cover or the preloaded bitmap.
        if (!this::imgBitmap.isInitialized) {
           LogUtils.log(LogUtils.V, "----","重新加载")
            Glide.with(requireContext())
                .load(popupData.cover)
                .centerCrop()
                .error(ColorDrawable(ColorResolver.getColor(AppContextHolder.getContext(),R.color.image_placeholder_bg)))
                .into(mBinding.img)
        }else {
            LogUtils.log(LogUtils.V, "----","已经加载好了 ，直接显示")
            Glide.with(requireContext())
                .load(imgBitmap)
                .centerCrop()
                .error(ColorDrawable(ColorResolver.getColor(AppContextHolder.getContext(),R.color.image_placeholder_bg)))
                .into(mBinding.img)
        }
        // The image uses the same 1 s throttle as the close view; a tap opens what the popup
        // shows, then closes it.
        mBinding.img.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(MultiActionConsumer(this, 20))
    }

}
