/*
 * Shows a finished picture full screen. The ImageBean in the intent gives the path of an encrypted
 * image file, which is read and decrypted on the IO dispatcher and then handed to Glide on the
 * main thread. The activity is its own coroutine scope, and onDestroy cancels that scope so the
 * load stops along with the screen.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.ui.paint

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean.ImageBean
import c0.FileCrypto
import base.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import m.PaintFinishBinding
import o.ScopeFactory

class PaintFinishActivity : BaseActivity(), CoroutineScope by ScopeFactory.create() {
    
    lateinit var rootView: PaintFinishBinding

    companion object {
        const val DEFAULT_INDEX = 0
    }
    
    override fun inflateView(): View {
        val view = layoutInflater.inflate(2131558440, null, false)
        // Throws with the resource name if the child is missing, so a layout mismatch fails at
        // inflation rather than later.
        val imageView = ViewBindings.findChildViewById<ImageView>(view, 2131362346)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362346))
        val layout = view as ConstraintLayout
        rootView = PaintFinishBinding(layout, imageView)
        return layout
    }

    override fun initView() {
        // The cast throws if the extra is absent or not an ImageBean, so the starting intent must
        // carry it.
        val imageInfo = intent.getSerializableExtra("imageBean") as ImageBean
        launch(Dispatchers.IO) {
            // Read and decrypt the finished image off the main thread
            val decrypt = FileCrypto.decrypt(FileCrypto.read(imageInfo.finishedImgPath))
            // Glide and the view are only touched on the main thread, so only the decrypted result
            // crosses back here.
            withContext(Dispatchers.Main) {
                Glide.with(this@PaintFinishActivity)
                        .load(decrypt)
                        .into(rootView.imageView)
            }
        }
        // Setting a listener makes the view clickable, so taps on the image are consumed here.
        rootView.imageView.setOnClickListener {  }
    }

    override fun initListener() {
    }

    override fun onDestroy() {
        // Cancelling first keeps a pending read or decrypt from reaching the views of a destroyed
        // activity.
        cancel()
        super.onDestroy()
    }
    
}
