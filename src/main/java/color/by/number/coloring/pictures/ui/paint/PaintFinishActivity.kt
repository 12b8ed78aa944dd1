/*
 * Shows the finished picture for an ImageBean passed in the intent. createContentView builds the
 * binding that initData later uses, so it must run first. initData reads the encrypted file named
 * by finishedImgPath and decrypts it with ImageCrypto on an IO coroutine, then hands the result to
 * Glide on the main thread. onDestroy cancels the activity's scope so a load still in flight is
 * abandoned.
 */
package color.by.number.coloring.pictures.ui.paint

import android.os.Build
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import com.bumptech.glide.Glide
import crypto.ImageCrypto
import databinding.PaintFinishActivityBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import appcontext.AppContextHolder
import storage.deviceProtectedStorageCtx

class PaintFinishActivity : BaseActivity(), CoroutineScope by MainScope() {
    private lateinit var rootView: PaintFinishActivityBinding

    override fun createContentView(): View {
        val view = layoutInflater.inflate(R.layout.paint_finish_activity, null)
        // Throws with the resource name when the layout lacks content_image, instead of failing
        // later on a null view.
        val image = ViewBindings.findChildViewById<ImageView>(view, R.id.content_image)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.content_image)
            )
        rootView = PaintFinishActivityBinding((view as ConstraintLayout), image)
        return view
    }

    override fun initListeners() {
        // pass
    }

    override fun initData() {

        val bean = intent.getSerializableExtra("imageBean") as ImageBean

        // Read and decrypt the finished image off the main thread, then show it
        launch(Dispatchers.IO) {
            // Below API 24 the holder's context is used; from API 24 on, the device-protected
            // storage context is used, and the file is read through it.
            val context = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                AppContextHolder.getContext()
            } else {
                deviceProtectedStorageCtx.value
            }
            val uri = context.let { it1 -> ImageCrypto.readFile(it1, bean.finishedImgPath) }
            val decrypt = ImageCrypto.decrypt(uri)
            withContext(Dispatchers.Main) {
                Glide.with(this@PaintFinishActivity)
                    .load(decrypt)
                    .into(rootView.contentImage)
            }
        }

        rootView.contentImage.setOnClickListener {
        }

    }

    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }
}
