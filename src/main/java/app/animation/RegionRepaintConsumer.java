/*
 * Copies one region's original colors into the view's filled-pixel buffer without drawing; it is
 * used inside the automatic painting stream, which is built per region. It looks up the region's
 * bounding box by the region number as a string, then scans that box and writes only the pixels
 * whose region map entry matches.
 */
package app.animation;

import com.blankj.utilcode.util.LogUtils;
import color.by.number.coloring.pictures.bean.PaintRegionBean;
import color.by.number.coloring.pictures.db.bean.RegionInfo;
import color.by.number.coloring.pictures.view.ColoringSurefaceView;
import unnamed.LogBuilder;

import io.reactivex.rxjava3.functions.Consumer;

public final class RegionRepaintConsumer implements Consumer<RegionInfo> {
    public final RegionFlatMapFunction owner;

    public RegionRepaintConsumer(RegionFlatMapFunction owner) {
        this.owner = owner;
    }

    @Override
    public void accept(RegionInfo regionInfo) throws Throwable {
        LogUtils.log(LogUtils.V,"ColoringTextureView", LogBuilder.create("autoPaint-thread ").append(Thread.currentThread().getName()).toString());
        int c;
        String s;

        try {
            int defaultId = ColoringSurefaceView.DEFAULT_INDEX;
            // The buffers are rechecked for every pixel, and a missing one ends the copy early,
            // leaving the pixels already written in place.
            if (owner.view.pixelRegionMap == null || owner.view.originalPixels == null)
                return;
            c = regionInfo.number;
            s = String.valueOf(c);
            PaintRegionBean regionBean = (PaintRegionBean) owner.view.regionBeans.get(s);
            for (int startY = 0; startY < regionBean.height; startY++) {
                for (int startX = 0; startX < regionBean.width; startX++) {
                    int realX = regionBean.x + startX;
                    int realY = regionBean.y + startY;
                    int o2 = realY * owner.view.viewWidth + realX;
                    char[] regionMap = owner.view.pixelRegionMap;
                    if (regionMap == null) {
                        return;
                    }
                    int[] originalPixels = owner.view.originalPixels;
                    if (originalPixels == null) {
                        return;
                    }
                    int[] pixels = owner.view.filledPixels;
                    if (pixels == null) {
                        return;
                    }

                    // Uses the same decoding as the tap fill: subtract 48 ('0') and keep the low
                    // 16 bits to get the region number.
                    int regionNo = regionMap[o2] - 48 << 16 >>> 16;
                    if (regionNo == c) {
                        int color = originalPixels[o2];
                        pixels[o2] = color;
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
