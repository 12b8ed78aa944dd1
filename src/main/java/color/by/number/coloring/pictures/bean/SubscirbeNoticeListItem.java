/*
 * Pairs an image resource id with text for one subscription notice row.
 */
package color.by.number.coloring.pictures.bean;

public class SubscirbeNoticeListItem {

    public int imgid;
    public String text;

}
