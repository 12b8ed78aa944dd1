package paintfile

import android.graphics.Paint
import android.graphics.Path
import svgparser.SvgParser

/**
 * Collects the line art: each path as the area it covers (a stroked path becomes its outline), kept
 * in [paths] and added to [linePath].
 */
class SvgPathHandler(private val paths: MutableList<Path>, private val linePath: Path) : SvgParser.Handler {

    override fun onPath(id: String?, path: Path, paint: Paint) {
        val area = if (paint.style == Paint.Style.STROKE) Path().also { paint.getFillPath(path, it) } else path
        paths.add(area)
        linePath.addPath(area)
    }
}
