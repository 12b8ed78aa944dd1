package svg;

/**
 * The SVG path reader; its Options are what an element's path carries beyond its paint.
 */
public final class PathParser {

    public static final class Options {
    }
}
