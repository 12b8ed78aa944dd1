/*
 * Subclasses only supply the bytes through openStream. parse walks the XML events once, skips tags
 * other than path and paths without d, and calls handler for each remaining path in document
 * order. Set handler before calling parse; with none set, paths are read and dropped.
 */
package svgparser

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.Xml
import androidx.core.graphics.PathParser
import org.xmlpull.v1.XmlPullParser
import java.io.InputStream

/**
 * Reads the `path` elements of an SVG document and passes each one, with the paint its fill and
 * stroke attributes describe, to [handler].
 */
abstract class SvgParser {

    interface Handler {
        fun onPath(id: String?, path: Path, paint: Paint)
    }

    var handler: Handler? = null

    protected abstract fun openStream(): InputStream?

    fun parse() {
        // A null stream ends parse silently with no handler call; use closes the stream even if
        // parsing throws.
        val input = openStream() ?: return
        input.use {
            val parser = Xml.newPullParser()
            parser.setInput(it, null)
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType != XmlPullParser.START_TAG || parser.name != "path") continue
                val data = parser.getAttributeValue(null, "d") ?: continue
                val path = PathParser.createPathFromPathData(data) ?: continue
                handler?.onPath(parser.getAttributeValue(null, "id"), path, paintOf(parser))
            }
        }
    }

    private fun paintOf(parser: XmlPullParser): Paint {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val fill = parser.getAttributeValue(null, "fill")
        val stroke = parser.getAttributeValue(null, "stroke")
        // Stroke wins only when fill is absent or "none": fill "none", stroke "#ff0000" and
        // stroke-width "2" give a red stroke of width 2; with neither attribute set, the paint
        // keeps its default black fill.
        if (stroke != null && stroke != "none" && (fill == null || fill == "none")) {
            paint.style = Paint.Style.STROKE
            paint.color = colorOf(stroke)
            paint.strokeWidth = parser.getAttributeValue(null, "stroke-width")?.toFloatOrNull() ?: 1f
        } else if (fill != null && fill != "none") {
            paint.color = colorOf(fill)
        }
        return paint
    }

    private fun colorOf(value: String): Int =
        runCatching { Color.parseColor(value) }.getOrDefault(Color.BLACK)
}
