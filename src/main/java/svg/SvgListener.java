package svg;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Hears an SVG picture being drawn: before and after the whole picture, each parsed element (the
 * returned object is drawn in its place) and each element once drawn.
 */
public interface SvgListener {
    void onPhotoDraw(Canvas canvas);

    void onSvgEnd(Canvas canvas);

    Object onPathParsed(String pathId, Object value, PathParser.Options pathParserOptions, Canvas canvas, Paint paint);

    void onDrawEnd(Canvas canvas);
}
