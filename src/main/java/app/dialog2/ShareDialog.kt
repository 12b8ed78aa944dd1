/*
 * Shows a share popup for an image, offering either a picture share or a video share. The view is
 * built entirely in init. The picture button is throttled to one click per second and handed to an
 * EventConsumer built with this dialog. The video button shows the progress bar and calls the
 * listener. Tapping the root view dismisses the dialog, and dismiss() also cancels the coroutine
 * scope.
 */
package app.dialog2

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import com.jakewharton.rxbinding4.view.clicks
import app.data.RegionCache
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import app.ui2.EventConsumer

class ShareDialog(imageBean: ImageBean?, context: Activity, gif: Boolean, shareListener: OnShareListener?): BaseDialog(context) {
    private var isLoading = false                               // 是否正在加载
    private var isPlayingVideo = false                          // 是否正在播放视频
    private var isVideoReady = false                            // 视频是否已加载完成
    var isGifReady = false                              // GIF是否已加载完成
    @JvmField
    val activity = context                              // 上下文
    /**
     * When the image's type equals 30, the countdown label is set to "GIF".
     */
    private var image = imageBean                               // 当前要分享的图片（可为 GIF 或普通图）
    @JvmField
    val imageBean = imageBean
    @JvmField
    var saving = false
    private var isGif = gif                                     // 是否是 GIF 图像
    var listener = shareListener                        // 回调监听器（分享图片/视频时触发）
    @JvmField
    var disposable: Disposable? = null                  // RxJava 的 disposable
    private var pendingJob: RegionCache = RegionCache(0)
    @JvmField
    val scope = MainScope()                             // 协程作用域

    companion object {
        const val defaultValue = 0
        const val style = 0
    }

    init {
        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_share_image, null)
        // 加载遮罩层
        val progressBar = contentView.findViewById<ProgressBar>(R.id.progress_bar)
        val tvCountdown = contentView.findViewById<TextView>(R.id.tv_countdown)
        if (image?.type == 30) {
            tvCountdown.text = "GIF"
        }

        val btnShareImage = contentView.findViewById<View>(R.id.ll_sharePic)
        btnShareImage.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(EventConsumer(this, 22))

        val btnShareVideo = contentView.findViewById<View>(R.id.rl_shareVideo)
        // A two-second throttle; the progress bar is made visible before onShareVideo is called
        // and is not hidden again here.
        btnShareVideo.clicks().throttleFirst(2, TimeUnit.SECONDS).subscribe {
            progressBar.visibility = View.VISIBLE
            listener?.onShareVideo()
        }

        setContentView(contentView)

        // Taps on the root view that no child consumes close the dialog.
        contentView.setOnClickListener {
            dismiss()
        }

        setOnDismissListener(DialogDismissListener(this))
    }

    /**
     * The window is dismissed first, then any coroutines still running in scope are cancelled.
     */
    override fun dismiss() {
        super.dismiss()
        scope.cancel()
    }

    interface OnShareListener {
        fun onShareImage()

        fun onShareVideo()
    }
}
