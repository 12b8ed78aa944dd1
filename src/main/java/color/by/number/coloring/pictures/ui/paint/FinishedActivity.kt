/*
 * Marks an image as finished: it reads the ImageBean passed in the intent and shows a short toast.
 * On a background coroutine it then saves an ImageFinishInfo record through FinishInfo. Only after
 * that save returns does it post ImageFinishedEvent on the main thread, so subscribers react once
 * the record is stored.
 */
package color.by.number.coloring.pictures.ui.paint

import android.view.View
import android.widget.LinearLayout
import base.BaseActivity
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.db.bean.ImageFinishInfo
import event.ImageFinishedEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import app.data.FinishInfo
import android.widget.Toast

class FinishedActivity : BaseActivity(), CoroutineScope by MainScope() {
    private val records = FinishInfo()
    override fun createContentView(): View {
        val view = layoutInflater.inflate(R.layout.activity_paint_finish, null, false)
            ?: throw NullPointerException("rootView")
        return view as LinearLayout
    }

    override fun initListeners() {
        // pass
    }

    override fun initData() {
        // The cast fails with an exception if the intent carries no ImageBean under this key.
        val bean = intent.getSerializableExtra("imageBean") as ImageBean
        Toast.makeText(this, "已完成", 0).show()
        // Store a finish record, then notify listeners on the main thread
        launch(Dispatchers.Default) {
            val record = ImageFinishInfo().apply {
                this.imagePath = bean.id
                // Stored in whole seconds; for example, 12_345_678 ms becomes 12_345.
                finishTime = System.currentTimeMillis() / 1000
            }
            records.save(record)
            withContext(Dispatchers.Main) {
                val emitter = EventBus.getDefault()
                emitter.post(ImageFinishedEvent(bean))
            }
        }

    }

}
