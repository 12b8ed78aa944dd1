package svgparser

import java.io.ByteArrayInputStream
import java.io.InputStream

/** An SVG document held in memory. */
class ByteSvgParser(private val bytes: ByteArray?) : SvgParser() {

    override fun openStream(): InputStream? = bytes?.let { ByteArrayInputStream(it) }
}
