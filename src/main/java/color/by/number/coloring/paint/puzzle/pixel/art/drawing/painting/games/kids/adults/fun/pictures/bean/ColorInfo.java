/*
 * Describes one colour of a picture: its colour string, its number, the regions painted with it,
 * and how many of those cells there are in total and how many are already finished.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.fun.pictures.bean;

import java.io.Serializable;
import java.util.List;

import color.by.number.coloring.pictures.db.bean.RegionInfo;

public class ColorInfo implements Serializable {

    public String color;
    public int number;
    public List<RegionInfo> regions;
    public int totalCount;
    public int finishedCount;

}
