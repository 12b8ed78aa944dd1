/*
 * Shares share.mp4 from the app's external movies directory through the system chooser. execute
 * resolves the path and a content URI in the caller's context, then builds a send intent on the
 * main thread. It starts the chooser with request code 101 only if some app can handle the intent.
 */
package app.paint.callbacks

import android.content.Intent
import android.os.Environment
import androidx.core.app.ShareCompat
import app.paint.FileUriProvider
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareVideoCoroutine(private val activity: ProgressFinishedActivity) {

    suspend fun execute() {
        // If the external directory is unavailable, the null path becomes the text null followed
        // by /share.mp4.
        val filePath = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.absolutePath + "/share.mp4"
        val fileUri = FileUriProvider.getUriForPath(activity, filePath)
        withContext(Dispatchers.Main) {
            val shareIntent = ShareCompat.IntentBuilder.from(activity)
                .setType("video/*")
                .setText(activity.getString(R.string.app_name))
                .setStream(fileUri)
                .intent
            // The receiving app can open the URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            shareIntent.setAction("android.intent.action.SEND")
            shareIntent.putExtra("android.intent.extra.STREAM", fileUri)
            shareIntent.putExtra("android.intent.extra.TEXT", activity.getString(R.string.app_name))
            // Without a matching app, nothing starts and nothing is shown; 101 is the request code
            // the activity gets back with the result.
            if (shareIntent.resolveActivity(activity.packageManager) != null) {
                activity.startActivityForResult(Intent.createChooser(shareIntent, activity.getString(R.string.share_masterpiece_to)), 101)
            }
        }
    }
}
