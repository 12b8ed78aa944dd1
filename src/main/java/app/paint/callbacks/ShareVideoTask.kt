/*
 * Shares a video file named share.mp4 from the app's external Movies directory. It resolves a
 * content URI for that path on the caller's dispatcher, then switches to the main thread to build
 * a send intent. The intent carries the URI as its stream, grants read and write access to it, and
 * is launched through a chooser only if some app can handle it.
 */
package app.paint.callbacks

import android.content.Intent
import android.os.Environment
import androidx.activity.ComponentActivity
import androidx.core.app.ShareCompat
import app.paint.FileUriProvider
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity2
import com.safedk.android.utils.Logger
import color.by.number.coloring.pictures.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareVideoTask(private val activity: ProgressFinishedActivity2) {

    @Suppress("DEPRECATION")
    private fun startActivityForResultSafely(activity: ComponentActivity, intent: Intent?, code: Int) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V")
        if (intent == null) return

        activity.startActivityForResult(intent, code)
    }

    /**
     * As a suspend function, it must be called from a coroutine, and the UI part always runs on
     * the main dispatcher.
     */
    suspend fun execute() {
        val sd = "${activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.absolutePath}/share.mp4"
        val uri = FileUriProvider.getUriForPath(activity, sd)

        // Intent building and activity launching must happen on the main thread, so this block
        // switches to it even when execute runs on IO.
        withContext(Dispatchers.Main) {

            val shareIntent = ShareCompat.IntentBuilder.from(activity)
                .setType("video/*")
                .setText(activity.getString(R.string.app_name))
                .setStream(uri).intent

            // The URI permission flags let the receiving app open the file without having storage
            // access of its own.
            shareIntent.addFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )

            // The action and extras are set again directly on the built intent, on top of what the
            // builder already set.
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name))

            // Without a matching activity, the share is skipped silently and no chooser appears.
            if (shareIntent.resolveActivity(activity.packageManager) != null) {
                val chooserIntent = Intent.createChooser(shareIntent, activity.getString(R.string.media_playback_text))
                startActivityForResultSafely(
                    activity,
                    chooserIntent,
                    101
                )
            }
        }
    }
}
