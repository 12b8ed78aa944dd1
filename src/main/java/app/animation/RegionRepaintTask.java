/*
 * Commits a finished region. Given a RegionInfo item, it marks the region's bean as colored and
 * restores originalPixels for every pixel in the bean's bounding box whose map entry decodes to
 * that region number. It then uploads all of filledPixels to the view's bitmap. The RegionInfo
 * passed to the constructor is not stored; only the item given to accept is used.
 */
package app.animation;

import android.graphics.Bitmap;

import color.by.number.coloring.pictures.bean.PaintRegionBean;
import color.by.number.coloring.pictures.db.bean.RegionInfo;
import color.by.number.coloring.pictures.view.ColoringSurefaceView;
import io.reactivex.rxjava3.functions.Consumer;
import com.blankj.utilcode.util.LogUtils;

public final class RegionRepaintTask implements Consumer {
    public final ColoringSurefaceView view;

    public RegionRepaintTask(ColoringSurefaceView coloringSurefaceView, RegionInfo regionInfo) {
        this.view = coloringSurefaceView;
    }

    @Override
    public final void accept(Object o) throws Throwable {
        RegionInfo regionInfo = (RegionInfo) o;
        try {
            PaintRegionBean paintRegionBean = (PaintRegionBean) this.view.regionBeans.get(String.valueOf(regionInfo.number));
            // Set before painting, so even if the loop throws into the empty catch, the region
            // counts as colored and both hint fillers skip it afterwards.
            paintRegionBean.isColored = true;
            for (int row = 0; row < paintRegionBean.height; row++) {
                for (int col = 0; col < paintRegionBean.width; col++) {
                    int x = col + paintRegionBean.x;
                    int y = row + paintRegionBean.y;
                    ColoringSurefaceView current = this.view;
                    int index = (y * current.viewWidth) + x;
                    // Same decode as the hint filler: the entry minus 48, keeping the low 16 bits,
                    // so char 53 matches region 5.
                    if ((current.pixelRegionMap[index] - 48) << 16 >>> 16 == regionInfo.number) {
                        current.filledPixels[index] = current.originalPixels[index];
                    }
                }
            }
            Bitmap bitmap = this.view.bitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                LogUtils.log(LogUtils.V, "paintBitmap.setPixels", "start");
                Bitmap paintBitmap = this.view.bitmap;
                paintBitmap.setPixels(this.view.filledPixels, 0, this.view.viewWidth, 0, 0, this.view.viewWidth, this.view.viewHeight);
                LogUtils.log(LogUtils.V, "paintBitmap.setPixels", "end");
            }
        } catch (Exception e) {
        }
    }

}
