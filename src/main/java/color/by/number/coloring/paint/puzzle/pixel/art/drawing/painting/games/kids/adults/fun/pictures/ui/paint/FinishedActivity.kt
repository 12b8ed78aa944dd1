/*
 * Marks a picture as finished by reading the ImageBean passed in the intent and inserting a
 * FinishRecord for it through AchievementHolder on the IO dispatcher. Back on the main thread, it
 * then posts an ImageRefreshEvent on the default EventBus. Coroutines started here run in the
 * context of a scope created by ScopeFactory.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.ui.paint

import android.view.View
import android.widget.LinearLayout
import base.BaseActivity
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean.ImageBean
import com.blankj.utilcode.util.ToastUtils
import entity.FinishRecord
import event.ImageRefreshEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import scope.ScopeFactory
import store.AchievementHolder
import kotlin.coroutines.CoroutineContext

class FinishedActivity : BaseActivity(), CoroutineScope {
    /**
     * A getter, so scope is read on each access; declaring it before scope does no harm because
     * scope is initialised during construction.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val scope = ScopeFactory.create()
    override fun initLayout(): View = layoutInflater.inflate(2131558434, null, false) as LinearLayout

    private val recordStore = AchievementHolder()

    override fun initData() {
        // The intent must carry an ImageBean under the key imageBean, or this cast throws.
        val mImageBean = intent.getSerializableExtra("imageBean") as ImageBean
        ToastUtils.d("已完成")
        launch(Dispatchers.IO) {
            val record = FinishRecord().apply {
                imagePath = mImageBean.id
                // Milliseconds divided by 1000 give whole seconds, so 12,345 ms becomes 12.
                finishTime = System.currentTimeMillis() / 1000
            }
            recordStore.insert(record)
            // The event is posted only after insert has returned, so the record is stored first.
            withContext(Dispatchers.Main) {
                mImageBean.let { bean -> EventBus.getDefault().post(ImageRefreshEvent(bean)) }
            }
        }
    }

    override fun initEvent() {
    }
}
