package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.fun.pictures.bean;

/**
 * No defaults are set, so any unset String field stays null.
 */
public class EventsBean {

    public String id;
    public int rank;
    public String cover;
    public String name;
    public String url;
    public String desc;
    public String button;

}
