/*
 * Animates the fill of one tapped region. It builds a patch that holds the region's original
 * colors, then draws a growing circle centered on the tap onto the view's bitmap, using a bitmap
 * shader of that patch, about one frame per 16 ms, and blocks the calling thread while it does so.
 * The region's colors are also copied into the filled buffer, which is finally written over the
 * whole bitmap.
 */
package app.animation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;

import app.core.AdSettings2;
import color.by.number.coloring.pictures.bean.PaintRegionBean;
import color.by.number.coloring.pictures.view.ColoringSurefaceView;

import io.reactivex.rxjava3.functions.Consumer;

public final class RegionPaintConsumer implements Consumer<Object[]> {

    public final ColoringSurefaceView view;

    public RegionPaintConsumer(ColoringSurefaceView view) {
        this.view = view;
    }

    @Override
    public void accept(Object[] o) throws Throwable {
        PaintRegionBean regionBean = (PaintRegionBean) o[0];

        int clickX = regionBean.clickX;
        int clickY = regionBean.clickY;
        int x = regionBean.x;
        int right = x + regionBean.width;
        int y = regionBean.y;
        int bottom = y + regionBean.height;
        // The radius must reach the corner of the box farthest from the tap: a box spanning x
        // 10..110 with a tap at x 30 gives d1 80; with d2 60, the diagonal is 100.
        int d1 = Math.max(right - clickX, clickX - x);
        int d2 = Math.max(bottom - clickY, clickY - y);
        int diagonal = (int) Math.ceil(Math.hypot(d1, d2));
        // Uses about one step per 50 pixels, clamped to 12..36: a diagonal of 100 gives 2, which
        // is raised to 12, so the step is 8.
        int stepCount = diagonal / 50;
        if (stepCount < 12)
            stepCount = 12;
        if (stepCount > 36)
            stepCount = 36;
        int step = diagonal / stepCount;

        try {
            int[] pix = new int[regionBean.width * regionBean.height];
            for (int startY = 0; startY < regionBean.height; startY++) {
                for (int startX = 0; startX < regionBean.width; startX++) {
                    int realX = regionBean.x + startX;
                    int realY = regionBean.y + startY;
                    int o1 = startY * regionBean.width + startX;
                    int o2 = realY * view.viewWidth + realX;

                    // Region map entries are region numbers offset by '0'; the two shifts keep
                    // only the low 16 bits.
                    char c2 = (char) (view.pixelRegionMap[o2] - '0');
                    int j = c2 << '\u0010';
                    int i = j >>> '\u0010';
                    if (i == regionBean.no) {
                        // Pixels on the edge of the box stay transparent in the patch, though the
                        // filled buffer still gets their color.
                        if (startY == regionBean.height - 1 || startX == regionBean.width - 1 || startY == 0 || startX == 0) {
                            pix[o1] = Color.TRANSPARENT;
                        } else {
                            pix[o1] = view.originalPixels[o2];
                        }
                        view.filledPixels[o2] = view.originalPixels[o2];
                    } else {
                        pix[o1] = Color.TRANSPARENT;
                    }
                }
            }

            Canvas canvas = new Canvas(view.bitmap);
            canvas.translate(regionBean.x, regionBean.y);
            Bitmap bitmap = Bitmap.createBitmap(pix, regionBean.width, regionBean.height, Bitmap.Config.ARGB_8888);
            BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            view.fillPaint.setShader(bitmapShader);

            // --- 精细帧率控制 ---
            for (int i = 1; i <= stepCount + 1; i += (i + 6) / 6) {
                AdSettings2.Config config = AdSettings2.Config;
                long paintStart = System.currentTimeMillis();
                view.fillPaint.setColor(Color.RED);
                canvas.drawCircle(regionBean.clickX - regionBean.x, regionBean.clickY - regionBean.y, step * i, view.fillPaint);
                long paintCost = System.currentTimeMillis() - paintStart;
                // Sleeping pads each frame to 16 ms.
                if (paintCost < 16L) {
                    try {
                        Thread.sleep(16L - paintCost);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            canvas.drawCircle(regionBean.clickX - regionBean.x, regionBean.clickY - regionBean.y, step * (stepCount + 1), view.fillPaint);

            bitmap.recycle();
        } catch (OutOfMemoryError err) {
            System.gc();
        }

        if (!view.bitmap.isRecycled() && view.bitmap != null) {
            view.bitmap.setPixels(view.filledPixels, 0, view.viewWidth, 0, 0, view.viewWidth, view.viewHeight);
        }
    }
}
