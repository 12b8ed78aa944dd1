package app.dialog2

import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.ProgressBar
import app.paint.FileUriProvider
import color.by.number.coloring.pictures.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The share dialog's video share (paint/callbacks/MultiActionConsumer's default kind, run on the IO
 * dispatcher): while `saving` is set no second one starts; the painting's video, kept at the app's
 * movies folder as share.mp4 (as ShareVideoTask shares it), goes to the share chooser, then the
 * progress bar hides and the dialog closes.
 */
class SaveVideoCoroutine(
    private val dialog: ShareDialog,
    private val progressBar: ProgressBar,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        dialog.saving = true
        val activity = dialog.activity
        val path = "${activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.absolutePath}/share.mp4"
        val uri = FileUriProvider.getUriForPath(activity, path)
        withContext(Dispatchers.Main) {
            if (uri != null) {
                val intent = Intent(Intent.ACTION_SEND).setType("video/*")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.media_playback_text)))
            }
            progressBar.visibility = View.GONE
            dialog.saving = false
            dialog.dismiss()
        }
    }
}
