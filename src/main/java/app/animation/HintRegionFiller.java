/*
 * Undoes hint painting for one region whose bean is not marked colored. It scans the bean's
 * bounding box in filledPixels and puts the base color back into each partly transparent pixel.
 * The region map is not consulted, so the test within the box depends on alpha alone.
 */
package app.animation;

import android.graphics.Color;

import color.by.number.coloring.pictures.bean.PaintRegionBean;
import color.by.number.coloring.pictures.db.bean.RegionInfo;
import color.by.number.coloring.pictures.view.ColoringSurefaceView;
import io.reactivex.rxjava3.functions.Consumer;

public final class HintRegionFiller implements Consumer {
    public final HintRegionMapper parent;
    public final RegionInfo regionInfo;

    public HintRegionFiller(HintRegionMapper hintRegionMapper, RegionInfo regionInfo) {
        this.parent = hintRegionMapper;
        this.regionInfo = regionInfo;
    }

    // Resets half-transparent hint pixels of a region that is not colored yet.
    @Override
    public final void accept(Object o) throws Exception {
        try {
            // A missing bean or an out-of-range index throws into the empty catch, and the region
            // is skipped.
            PaintRegionBean regionBean = (PaintRegionBean) this.parent.view.regionBeans.get(String.valueOf(this.regionInfo.number));
            if (!regionBean.isColored) {
                for (int row = 0; row < regionBean.height; row++) {
                    for (int col = 0; col < regionBean.width; col++) {
                        int x = col + regionBean.x;
                        int y = row + regionBean.y;
                        ColoringSurefaceView view = this.parent.view;
                        int index = (y * view.viewWidth) + x;
                        int[] pixels = view.filledPixels;
                        if (pixels != null) {
                            int alpha = Color.alpha(pixels[index]);
                            // The default hint colors set in MapLoadTask have alpha 0xE6, which is
                            // 230, so an alpha from 1 to 254 marks a hint pixel. Fully transparent
                            // and fully opaque pixels are left as they are.
                            if (alpha > 0 && alpha < 255) {
                                ColoringSurefaceView current = this.parent.view;
                                if (current.isGrayBg) {
                                    current.filledPixels[index] = current.originalPixels[index];
                                } else {
                                    // -1 is opaque white, the plain base. On a gray background the
                                    // pixel is restored from originalPixels instead.
                                    current.filledPixels[index] = -1;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

}
