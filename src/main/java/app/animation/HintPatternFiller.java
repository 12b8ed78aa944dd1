/*
 * Paints a two-color checkerboard hint over one region that is not yet colored, by writing into
 * the view's filledPixels buffer. The region's PaintRegionBean is looked up by its number as a
 * string and gives the bounding box to scan. Only pixels whose pixelRegionMap entry decodes to
 * that number are changed. Nothing is pushed to the bitmap here; HintProgressObserver copies
 * filledPixels into it once every region's stream has finished.
 */
package app.animation;

import color.by.number.coloring.pictures.bean.PaintRegionBean;
import color.by.number.coloring.pictures.db.bean.RegionInfo;
import color.by.number.coloring.pictures.view.ColoringSurefaceView;
import io.reactivex.rxjava3.functions.Consumer;

public final class HintPatternFiller implements Consumer {
    public final HintPatternMapper parent;
    public final RegionInfo regionInfo;

    public HintPatternFiller(HintPatternMapper hintPatternMapper, RegionInfo regionInfo) {
        this.parent = hintPatternMapper;
        this.regionInfo = regionInfo;
    }

    @Override
    public final void accept(Object o) throws Exception {
        try {
            // A missing bean yields null here. The resulting NullPointerException, like any index
            // or division error below, falls into the empty catch, so the region is left
            // unpainted.
            PaintRegionBean regionBean = (PaintRegionBean) this.parent.view.regionBeans.get(String.valueOf(this.regionInfo.number));
            if (!regionBean.isColored) {
                ColoringSurefaceView view = this.parent.view;
                if (view.pixelRegionMap != null && view.filledPixels != null) {
                    for (int row = 0; row < regionBean.height; row++) {
                        for (int col = 0; col < regionBean.width; col++) {
                            int x = col + regionBean.x;
                            int y = row + regionBean.y;
                            ColoringSurefaceView current = this.parent.view;
                            int index = (y * current.viewWidth) + x;
                            // Map chars hold the region number plus 48. Subtracting 48 and keeping
                            // the low 16 bits recovers the number, e.g. char 53 gives 5. A char
                            // below 48 wraps, e.g. 47 gives 65535.
                            if ((current.pixelRegionMap[index] - 48) << 16 >>> 16 == this.regionInfo.number) {
                                int[] pixels = current.filledPixels;
                                if (pixels != null) {
                                    // checkerboard of the two hint colors
                                    int cellSize = current.hintCellSize;
                                    int cellRow = y / cellSize;
                                    int pattern = 2;
                                    // Cells are hintCellSize pixels square, and a cell gets the
                                    // first color when its row and column parities agree. With a
                                    // cell size of 10, pixel (25, 5) is in cell row 0, column 2,
                                    // so it gets the first color; pixel (15, 5) is in column 1, so
                                    // it gets the second.
                                    if (cellRow % 2 == 0 ? x / cellSize % 2 == 0 : x / cellSize % 2 != 0) {
                                        pattern = 1;
                                    }
                                    if (pattern == 1) {
                                        pixels[index] = current.hintColorFirst;
                                    } else {
                                        pixels[index] = current.hintColorSecond;
                                    }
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
