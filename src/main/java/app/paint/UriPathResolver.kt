package app.paint

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * Finds the file behind a content uri through its provider's data column.
 */
object UriPathResolver {

    /** The file path the provider keeps for the uri's row, or null when the provider has none. */
    @JvmStatic
    fun queryPath(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
        if (uri == null) return null
        val column = MediaStore.MediaColumns.DATA
        return try {
            context.contentResolver.query(uri, arrayOf(column), selection, selectionArgs, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(cursor.getColumnIndexOrThrow(column)) else null
            }
        } catch (e: Exception) {
            null
        }
    }
}
