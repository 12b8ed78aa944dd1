/*
 * Shows a drawing's progress screen. It inflates its layout into a ProgressBinding, takes the
 * ImageBean from the intent, and posts a runnable built from the activity and that bean onto the
 * image view. The back, share and next buttons all use ProgressClickListener and differ only by an
 * integer index. The image view gets a fixed transition name so that a shared-element transition
 * can pair it with the launching screen's view.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.ui.paint

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.browser.trusted.c_2
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import b0.ProgressClickListener
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean.ImageBean
import base.BaseActivity
import kotlinx.coroutines.CoroutineScope
import m.ProgressBinding
import o.ScopeFactory
import p.AchievementHolder
import p.ImageLoader
import java.text.DecimalFormat

class ProgressActivity : BaseActivity(), CoroutineScope by ScopeFactory.create() {

    lateinit var rootView: ProgressBinding
    var imageBean: ImageBean? = null
    val loader = ImageLoader(1)
    val tracker = AchievementHolder()
    /**
     * The # pattern with % multiplies by 100 and keeps no decimals, so 0.456 formats as "46%".
     */
    val percentFormat = DecimalFormat("#%")

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun inflateView(): View {
        val view = layoutInflater.inflate(2131558441, null, false)
        val textView = ViewBindings.findChildViewById<TextView>(view, 2131361990)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131361990))
        val layout = view as ConstraintLayout
        val imageView = ViewBindings.findChildViewById<ImageView>(view, 2131362331)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362331))
        val imageFilterView = ViewBindings.findChildViewById<ImageFilterView>(view, 2131362340)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362340))
        val imageView2 = ViewBindings.findChildViewById<ImageView>(view, 2131362362)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362362))
        val relativeLayout = ViewBindings.findChildViewById<RelativeLayout>(view, 2131362388)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362388))
        val relativeLayout2 = ViewBindings.findChildViewById<RelativeLayout>(view, 2131362765)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362765))
        val textView2 = ViewBindings.findChildViewById<TextView>(view, 2131362995)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362995))
        // The root ConstraintLayout is passed twice, as the binding's root and as one of its child
        // fields.
        rootView = ProgressBinding(layout, textView, layout, imageView, imageFilterView, imageView2, relativeLayout,
                relativeLayout2, textView2)
        return layout
    }

    override fun initView() {
        // Must equal the transition name on the launching screen's view, or the shared-element
        // transition has nothing to pair with.
        rootView.image.transitionName = "drawing_Image_share"
        // The cast throws when the extra is missing, so imageBean is non-null from here on and the
        // !! and let below always proceed.
        imageBean = intent.getSerializableExtra("imageBean") as ImageBean
        val module = imageBean!!.module
        // post queues the runnable on the UI thread, so it runs after initView returns instead of
        // inside it.
        imageBean?.let { rootView.image.post(c_2(this, it)) }
    }

    override fun initListener() {
        // One listener class serves all three buttons; only the index passed along with the
        // activity differs.
        rootView.back.setOnClickListener(ProgressClickListener(this, 0))
        rootView.share.setOnClickListener(ProgressClickListener(this, 1))
        rootView.next.setOnClickListener(ProgressClickListener(this, 2))
    }

}
