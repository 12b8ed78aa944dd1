package app.animation;

import color.by.number.coloring.pictures.db.bean.RegionInfo;

/**
 * Hears each region that the painting view fills, with whether it is animated.
 */
public interface RegionPaintListener {
    void paintRegion(RegionInfo regionInfo, boolean animate);
}
