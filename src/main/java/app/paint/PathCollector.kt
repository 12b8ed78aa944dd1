/*
 * Draw listener that gathers Path elements into the given list and also appends each one to a
 * single combined Path. The start, end and complete hooks do nothing.
 */
package app.paint

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import app.draw.DrawElementListener
import app.draw.VectorRenderer

internal class PathCollector(private val paths: MutableList<Path>,private val combinedPath: Path) : DrawElementListener {
    override fun onDrawStart(canvas: Canvas) {
    }

    override fun onElement(tag: String?, what: Any, old: VectorRenderer.Attributes?, canvas: Canvas, paint: Paint?): Any? {
        if (paint == null || what !is Path) return what
        // Stroked paths are always kept; other styles are kept only when old attributes are given.
        // Every element is returned unchanged, including non-Path ones and those with a null
        // paint.
        if (paint.style == Paint.Style.STROKE) {
            paths.add(what)
            combinedPath.addPath(what)
        } else if (old != null) {
            paths.add(what)
            combinedPath.addPath(what)
        }
        return what
    }

    override fun onDrawEnd(canvas: Canvas) {

    }

    override fun onDrawComplete(canvas: Canvas) {

    }
}
