/*
 * Stand-in for the vendor's colouring module (com.neptune.colorlib), which no registry serves. It
 * writes one region's pixels into a bitmap: the region's pixels are those inside its box whose
 * region-map value (the low 24 bits of the map pixel) is the region number.
 */
package com.neptune.colorlib;

import android.graphics.Bitmap;

public final class FillColorCalculator {

    private FillColorCalculator() {
    }

    /**
     * Sets each pixel of region {@code number} inside {@code rect} (left, top, right, bottom) to
     * {@code color}, or, when {@code fromPixels} is set and {@code pixels} is given, to the same
     * pixel of {@code pixels}.
     */
    public static void fillEditArea2Color(int color, int[] rect, int number, int width, boolean fromPixels,
                                          int[] regionPixels, Bitmap bitmap, int[] pixels) {
        if (rect == null || regionPixels == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        boolean copy = fromPixels && pixels != null;
        int left = rect[0];
        int top = rect[1];
        int w = rect[2] - left;
        int h = rect[3] - top;
        if (w <= 0 || h <= 0 || rect[2] > bitmap.getWidth() || rect[3] > bitmap.getHeight()) {
            return;
        }
        int[] out = new int[w * h];
        bitmap.getPixels(out, 0, w, left, top, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int index = (top + y) * width + left + x;
                if (index < regionPixels.length && (regionPixels[index] & 0xffffff) == number) {
                    out[y * w + x] = copy ? pixels[index] : color;
                }
            }
        }
        bitmap.setPixels(out, 0, w, left, top, w, h);
    }

    /**
     * Draws region {@code number} of {@code rect} into {@code bitmap}, whose (0, 0) is the box's
     * top-left corner: in {@code color}, or from {@code pixels} when the colour is 0.
     */
    public static void updateRippleBitmap(int color, int[] rect, int number, int width, int[] regionPixels,
                                          int[] pixels, Bitmap bitmap) {
        if (rect == null || regionPixels == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        int w = Math.min(rect[2] - rect[0], bitmap.getWidth());
        int h = Math.min(rect[3] - rect[1], bitmap.getHeight());
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int index = (rect[1] + y) * width + rect[0] + x;
                if (index < regionPixels.length && (regionPixels[index] & 0xffffff) == number) {
                    bitmap.setPixel(x, y, color == 0 && pixels != null ? pixels[index] : color);
                }
            }
        }
    }
}
