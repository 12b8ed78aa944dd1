package common

import android.content.Context
import java.io.File
import java.io.IOException

object AssetHelper {
    /**
     * Copies the asset folder [dir] (with its sub-folders) into the app's files folder and returns
     * the copy's path.
     */
    fun copyAssets(context: Context, dir: String): String {
        val target = File(context.filesDir, dir)
        copy(context, dir, target)
        return target.absolutePath
    }

    private fun copy(context: Context, assetPath: String, target: File) {
        val children = context.assets.list(assetPath).orEmpty()
        if (children.isNotEmpty()) {
            target.mkdirs()
            for (child in children) {
                copy(context, "$assetPath/$child", File(target, child))
            }
            return
        }
        try {
            context.assets.open(assetPath).use { input ->
                target.outputStream().use { input.copyTo(it) }
            }
        } catch (e: IOException) {
            // an empty or missing folder
            target.mkdirs()
        }
    }
}
