/*
 * Draws an off-screen view into a bitmap on the main thread, then writes the PNG on the
 * coroutine's own dispatcher, then returns to the main thread to start a share chooser. Each step
 * needs the one before it.
 */
package app.achievement

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.core.content.FileProvider
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.ui.ach.AchievementDialogActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/**
 * Shares the dialog's share card (AchievementDialogActivity.shareView, not on screen): drawn at its
 * layout size into a PNG in the cache folder, then offered to other apps through the app's
 * FileProvider.
 */
class ShareCoroutine(
    private val activity: AchievementDialogActivity,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val bitmap = withContext(Dispatchers.Main) {
            val card = activity.shareView
            val params = card.layoutParams
            // A width or height of zero or below, such as match_parent (-1), falls back to the
            // screen size; for example, -1 on a 1080-pixel-wide screen gives 1080.
            val width = params?.width?.takeIf { it > 0 } ?: activity.resources.displayMetrics.widthPixels
            val height = params?.height?.takeIf { it > 0 } ?: activity.resources.displayMetrics.heightPixels
            // The card is not attached, so it is measured and laid out here by hand before it is
            // drawn.
            card.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            )
            card.layout(0, 0, width, height)
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { card.draw(Canvas(it)) }
        }
        // The file name is fixed, so each share overwrites the last image.
        val file = File(activity.cacheDir, "share/achievement.png")
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The authority has to match a declared provider whose paths include this cache folder, or
        // getUriForFile throws.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        withContext(Dispatchers.Main) {
            val intent = Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, uri)
                .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name))
                .setType("image/png")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_title)))
        }
    }
}
