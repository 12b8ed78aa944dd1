/*
 * Pairs a region number with the Path that outlines it.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.fun.pictures.bean;

import android.graphics.Path;

public class PathBean {

    public int number;
    public Path path;

}
