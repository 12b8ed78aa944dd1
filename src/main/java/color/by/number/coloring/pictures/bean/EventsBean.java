package color.by.number.coloring.pictures.bean;

import java.util.List;

import color.by.number.coloring.pictures.R;

/**
 * No defaults are set, so any unset String field stays null. A row of the events tab has a style
 * (1001 news, 1002 levels, 1003 collection puzzles) and the items it shows.
 */
public class EventsBean {

    public String id;
    public int rank;
    public String cover;
    public String name;
    public String url;
    public String desc;
    public String button;
    public int style;
    public List<?> data;

    public EventsBean() {
    }

    public EventsBean(int style, List<?> data) {
        this.style = style;
        this.data = data;
    }

    /** The row's title. */
    public int getTitleResId() {
        switch (style) {
            case 1003:
                return R.string.puzzle_list_title;
            case 1002:
                return R.string.string_level_title;
            default:
                return R.string.news_title;
        }
    }

}
