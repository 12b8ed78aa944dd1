/*
 * Describes one paintable region: its bounds, the point a tap selects, where and how large its
 * number label is drawn, its number, and whether it is coloured.
 */
package color.by.number.coloring.pictures.bean;

public class PaintRegionBean {
    public int width;
    public int height;
    public int x;
    public int y;
    public int clickX;
    public int clickY;
    public int textSize;
    public int textX;
    public int textY;
    public int no;
    public boolean isColored;
    /** The region's colour from config.json, "#RRGGBB"; empty when the config gives none. */
    public String color = "";

    @Override
    public String toString() {
        // Prints only bounds and label layout. The click point, number, isColored and color are
        // left out, so two logged regions can print alike yet differ.
        return "PaintRegionBean{" +
                "width=" + width +
                ", height=" + height +
                ", x=" + x +
                ", y=" + y +
                ", textSize=" + textSize +
                ", textX=" + textX +
                ", textY=" + textY +
                '}';
    }
}
