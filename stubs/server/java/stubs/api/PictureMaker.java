package stubs.api;

import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

/**
 * Draws the data set's pictures and packs them in the form the app's painter reads.
 *
 * <p>A picture is a list of filled shapes (polygons) painted in order; a later shape covers an
 * earlier one. Pixels where two shapes meet form the line art (region 0); every connected patch of
 * one shape is a numbered region coloured with that shape's colour. From that the package holds:
 * <ul>
 *   <li>{@code map.webp}: each pixel is 0xFF000000 | region number (region 0 = line);</li>
 *   <li>{@code config.json}: {@code cells} (per region: topLeft, width, height, textSize, textPos)
 *       and {@code colorGroup} (per colour: color "#RRGGBB" and its region numbers);</li>
 *   <li>{@code paint.svg}: the shapes' outlines as stroked paths;</li>
 *   <li>{@code finished.webp}: the coloured picture, stored encoded (see {@link #encode});</li>
 *   <li>{@code gray.webp}: a grey background, for type 21 pictures only.</li>
 * </ul>
 * The images are PNG bytes under the .webp names (BitmapFactory reads either). Zip entries sit in
 * a folder named after the picture, e.g. {@code flower1/map.webp}.
 */
final class PictureMaker {

    /** One filled shape: its colour and outline. */
    private record Shape(int color, double[] xs, double[] ys) {
        Path2D.Double path() {
            Path2D.Double p = new Path2D.Double();
            p.moveTo(xs[0], ys[0]);
            for (int i = 1; i < xs.length; i++) p.lineTo(xs[i], ys[i]);
            p.closePath();
            return p;
        }
    }

    static final int SIZE = 256;
    private static final int LINE = 0xFF222222;
    private static final byte[] MARK = "CBNP".getBytes(StandardCharsets.US_ASCII);

    final int width;
    final int height;
    private final List<Shape> shapes;
    /** Region number per pixel, 0 for line pixels. */
    final int[] regions;
    /** Colour (0xRRGGBB) of each region; index 0 unused. */
    final int[] regionColors;
    final int regionCount;

    private PictureMaker(int width, int height, List<Shape> shapes) {
        this.width = width;
        this.height = height;
        this.shapes = shapes;
        int n = width * height;
        int[] owner = new int[n];
        Path2D.Double[] paths = new Path2D.Double[shapes.size()];
        for (int i = 0; i < paths.length; i++) paths[i] = shapes.get(i).path();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int o = 0;
                for (int i = paths.length - 1; i >= 0; i--) {
                    if (paths[i].contains(x + 0.5, y + 0.5)) { o = i; break; }
                }
                owner[y * width + x] = o;
            }
        }
        // a pixel whose right or lower neighbour belongs to another shape is line art
        boolean[] line = new boolean[n];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                if ((x + 1 < width && owner[i + 1] != owner[i]) || (y + 1 < height && owner[i + width] != owner[i])) {
                    line[i] = true;
                }
            }
        }
        // connected patches of one shape become regions; specks under 20 pixels join the lines
        regions = new int[n];
        List<Integer> colors = new ArrayList<>();
        colors.add(0);
        int next = 1;
        int[] queue = new int[n];
        for (int start = 0; start < n; start++) {
            if (line[start] || regions[start] != 0) continue;
            int head = 0, tail = 0;
            queue[tail++] = start;
            regions[start] = next;
            while (head < tail) {
                int i = queue[head++];
                int x = i % width, y = i / width;
                int[] nb = {x > 0 ? i - 1 : -1, x + 1 < width ? i + 1 : -1, y > 0 ? i - width : -1, y + 1 < height ? i + width : -1};
                for (int j : nb) {
                    if (j >= 0 && !line[j] && regions[j] == 0 && owner[j] == owner[start]) {
                        regions[j] = next;
                        queue[tail++] = j;
                    }
                }
            }
            if (tail < 20) {
                for (int k = 0; k < tail; k++) { regions[queue[k]] = 0; line[queue[k]] = true; }
            } else {
                colors.add(shapes.get(owner[start]).color());
                next++;
            }
        }
        regionCount = next - 1;
        regionColors = colors.stream().mapToInt(Integer::intValue).toArray();
    }

    /** Draws the picture of the given motif; the seed varies its colours and proportions. */
    static PictureMaker draw(String motif, int seed) {
        Random r = new Random(seed);
        int w = SIZE, h = SIZE;
        List<Shape> s = new ArrayList<>();
        int[] pal = PALETTES[Math.floorMod(seed, PALETTES.length)];
        s.add(rect(pal[0], 0, 0, w, h));
        switch (motif) {
            case "house" -> {
                int ground = 190 + r.nextInt(20);
                s.add(circle(pal[3], 200, 48, 24 + r.nextInt(6)));
                s.add(rect(pal[1], 0, ground, w, h));
                int left = 50 + r.nextInt(20), right = left + 110;
                s.add(rect(pal[2], left, 110, right, ground));
                s.add(poly(pal[4], left - 14, 110, right + 14, 110, (left + right) / 2.0, 52));
                s.add(rect(pal[5], left + 44, 140, left + 70, ground));
                s.add(rect(pal[0], left + 12, 126, left + 36, 150));
                s.add(rect(pal[0], right - 36, 126, right - 12, 150));
            }
            case "flower" -> {
                s.add(poly(pal[5], 90, 200, 166, 200, 156, 250, 100, 250));
                s.add(rect(pal[1], 124, 120, 132, 200));
                s.add(poly(pal[1], 124, 170, 96, 150, 84, 170, 104, 182));
                s.add(poly(pal[1], 132, 160, 160, 140, 172, 160, 152, 172));
                double cx = 128, cy = 88, rc = 20 + r.nextInt(4), rp = 17;
                for (int k = 0; k < 6; k++) {
                    double a = Math.PI * 2 * k / 6 + r.nextDouble() * 0.2;
                    s.add(circle(pal[2], cx + Math.cos(a) * (rc + rp + 2), cy + Math.sin(a) * (rc + rp + 2), rp));
                }
                s.add(circle(pal[3], cx, cy, rc));
            }
            case "rings" -> {
                int[] radii = {118, 96, 74, 52, 30};
                for (int k = 0; k < radii.length; k++) s.add(circle(pal[1 + k % 3], 128, 128, radii[k] - r.nextInt(4)));
                for (int k = 0; k < 4; k++) s.add(circle(pal[4], k % 2 == 0 ? 16 : 240, k < 2 ? 16 : 240, 12));
            }
            case "tiles" -> {
                int n = 4, t = w / n;
                for (int y = 0; y < n; y++) {
                    for (int x = 0; x < n; x++) {
                        s.add(rect(pal[1 + (x + y + seed) % 3], x * t + 4, y * t + 4, x * t + t - 4, y * t + t - 4));
                    }
                }
                s.add(circle(pal[4], 128, 128, 22 + r.nextInt(6)));
            }
            case "fish" -> {
                s.add(poly(pal[3], 40, 90, 40, 166, 92, 128));
                s.add(ellipse(pal[2], 150, 128, 64, 40 + r.nextInt(6)));
                s.add(circle(pal[0], 182, 118, 8));
                s.add(poly(pal[4], 130, 92, 160, 92, 150, 70));
                for (int k = 0; k < 3; k++) s.add(circle(pal[5], 224 - k * 6, 60 - k * 18, 6 + k * 2));
            }
            default -> { // "hills"
                s.add(circle(pal[3], 60, 56, 26 + r.nextInt(6)));
                s.add(poly(pal[1], 0, 200, 90, 90 + r.nextInt(20), 170, 200));
                s.add(poly(pal[2], 130, 200, 200, 110 + r.nextInt(20), w, 170, w, 200));
                s.add(rect(pal[4], 0, 200, w, h));
                s.add(poly(pal[5], 20, 236, 60, 214, 100, 236));
            }
        }
        return new PictureMaker(w, h, s);
    }

    private static final int[][] PALETTES = {
        {0xBFE6FF, 0x7BC67E, 0xF2C14E, 0xF78154, 0xB5446E, 0x5D2E46},
        {0xFFF3D6, 0x4D9DE0, 0xE15554, 0xE1BC29, 0x3BB273, 0x7768AE},
        {0xE8F1F2, 0x247BA0, 0x70C1B3, 0xF3FFBD, 0xFF1654, 0xB2DBBF},
    };

    private static Shape rect(int c, double x0, double y0, double x1, double y1) {
        return new Shape(c, new double[]{x0, x1, x1, x0}, new double[]{y0, y0, y1, y1});
    }

    private static Shape poly(int c, double... xy) {
        double[] xs = new double[xy.length / 2], ys = new double[xy.length / 2];
        for (int i = 0; i < xs.length; i++) { xs[i] = xy[2 * i]; ys[i] = xy[2 * i + 1]; }
        return new Shape(c, xs, ys);
    }

    private static Shape circle(int c, double cx, double cy, double radius) {
        return ellipse(c, cx, cy, radius, radius);
    }

    private static Shape ellipse(int c, double cx, double cy, double rx, double ry) {
        int k = 48;
        double[] xs = new double[k], ys = new double[k];
        for (int i = 0; i < k; i++) {
            xs[i] = cx + Math.cos(Math.PI * 2 * i / k) * rx;
            ys[i] = cy + Math.sin(Math.PI * 2 * i / k) * ry;
        }
        return new Shape(c, xs, ys);
    }

    // ---- package files ---------------------------------------------------------------------

    byte[] mapImage() {
        int[] px = new int[regions.length];
        for (int i = 0; i < px.length; i++) px[i] = 0xFF000000 | regions[i];
        return png(px, BufferedImage.TYPE_INT_ARGB);
    }

    byte[] finishedImage() {
        int[] px = new int[regions.length];
        for (int i = 0; i < px.length; i++) px[i] = regions[i] == 0 ? LINE : 0xFF000000 | regionColors[regions[i]];
        return png(px, BufferedImage.TYPE_INT_RGB);
    }

    /** A light grey version of the finished picture, the starting background of type 21. */
    byte[] grayImage() {
        int[] px = new int[regions.length];
        for (int i = 0; i < px.length; i++) {
            if (regions[i] == 0) { px[i] = LINE; continue; }
            int c = regionColors[regions[i]];
            int lum = (((c >> 16) & 255) * 30 + ((c >> 8) & 255) * 59 + (c & 255) * 11) / 100;
            int g = 170 + lum / 4;
            px[i] = 0xFF000000 | g << 16 | g << 8 | g;
        }
        return png(px, BufferedImage.TYPE_INT_RGB);
    }

    /** The uncoloured line art, as the picture lists show it. */
    byte[] thumbnail() {
        int[] px = new int[regions.length];
        for (int i = 0; i < px.length; i++) px[i] = regions[i] == 0 ? LINE : 0xFFFFFFFF;
        return png(px, BufferedImage.TYPE_INT_RGB);
    }

    String svg() {
        StringBuilder b = new StringBuilder();
        b.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
            .append(String.format(Locale.ROOT, "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"%d\" height=\"%d\" viewBox=\"0 0 %d %d\">\n", width, height, width, height));
        for (int k = 0; k < shapes.size(); k++) {
            Shape s = shapes.get(k);
            b.append("<path id=\"p").append(k).append("\" fill=\"none\" stroke=\"#222222\" stroke-width=\"2\" d=\"");
            for (int i = 0; i < s.xs().length; i++) {
                b.append(i == 0 ? "M" : " L").append(String.format(Locale.ROOT, "%.1f %.1f", s.xs()[i], s.ys()[i]));
            }
            b.append(" Z\"/>\n");
        }
        return b.append("</svg>\n").toString();
    }

    String config() {
        int n = regionCount + 1;
        int[] minX = new int[n], minY = new int[n], maxX = new int[n], maxY = new int[n];
        java.util.Arrays.fill(minX, Integer.MAX_VALUE);
        java.util.Arrays.fill(minY, Integer.MAX_VALUE);
        java.util.Arrays.fill(maxX, -1);
        java.util.Arrays.fill(maxY, -1);
        for (int i = 0; i < regions.length; i++) {
            int g = regions[i], x = i % width, y = i / width;
            minX[g] = Math.min(minX[g], x); maxX[g] = Math.max(maxX[g], x);
            minY[g] = Math.min(minY[g], y); maxY[g] = Math.max(maxY[g], y);
        }
        // distance of each region pixel from the region's edge: the label goes where it is largest
        int[] dist = new int[regions.length];
        java.util.Arrays.fill(dist, -1);
        ArrayDeque<Integer> q = new ArrayDeque<>();
        for (int i = 0; i < regions.length; i++) {
            int x = i % width, y = i / width;
            if (regions[i] == 0) continue;
            boolean edge = x == 0 || y == 0 || x == width - 1 || y == height - 1
                || regions[i - 1] != regions[i] || regions[i + 1] != regions[i]
                || regions[i - width] != regions[i] || regions[i + width] != regions[i];
            if (edge) { dist[i] = 1; q.add(i); }
        }
        while (!q.isEmpty()) {
            int i = q.poll(), x = i % width, y = i / width;
            int[] nb = {x > 0 ? i - 1 : -1, x + 1 < width ? i + 1 : -1, y > 0 ? i - width : -1, y + 1 < height ? i + width : -1};
            for (int j : nb) {
                if (j >= 0 && dist[j] < 0 && regions[j] == regions[i]) { dist[j] = dist[i] + 1; q.add(j); }
            }
        }
        int[] best = new int[n], bestD = new int[n];
        for (int i = 0; i < regions.length; i++) {
            int g = regions[i];
            if (g != 0 && dist[i] > bestD[g]) { bestD[g] = dist[i]; best[g] = i; }
        }
        StringBuilder b = new StringBuilder("{\"cells\":{");
        for (int g = 1; g < n; g++) {
            int textSize = Math.max(8, Math.min(36, bestD[g] * 6 / 5));
            b.append(g > 1 ? "," : "").append('"').append(g).append("\":{")
                .append("\"topLeft\":[").append(minX[g]).append(',').append(minY[g]).append("],")
                .append("\"width\":").append(maxX[g] - minX[g] + 1).append(',')
                .append("\"height\":").append(maxY[g] - minY[g] + 1).append(',')
                .append("\"textSize\":").append(textSize).append(',')
                .append("\"textPos\":[").append(best[g] % width - minX[g]).append(',').append(best[g] / width - minY[g]).append("]}");
        }
        b.append("},\"colorGroup\":[");
        Map<Integer, List<Integer>> groups = new LinkedHashMap<>();
        for (int g = 1; g < n; g++) groups.computeIfAbsent(regionColors[g], c -> new ArrayList<>()).add(g);
        boolean first = true;
        for (Map.Entry<Integer, List<Integer>> e : groups.entrySet()) {
            b.append(first ? "" : ",").append(String.format(Locale.ROOT, "{\"color\":\"#%06X\",\"regions\":", e.getKey()))
                .append(e.getValue().toString().replace(" ", "")).append('}');
            first = false;
        }
        return b.append("]}").toString();
    }

    /**
     * The picture's package: a zip with the files in a folder named {@code name}; a type-21 picture also gets its
     * grey start, a type-30 one its animation (finished.gif).
     */
    byte[] packageZip(String name, boolean withGray, boolean withAnimation) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            put(zip, name + "/map.webp", mapImage());
            put(zip, name + "/config.json", config().getBytes(StandardCharsets.UTF_8));
            put(zip, name + "/paint.svg", svg().getBytes(StandardCharsets.UTF_8));
            byte[] finished = finishedImage();
            put(zip, name + "/finished.webp", encode(finished));
            if (withGray) put(zip, name + "/gray.webp", grayImage());
            if (withAnimation) put(zip, name + "/finished.gif", encode(gif(finished)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** The finished picture as a GIF (one frame): what the app saves and shares for an animated picture. */
    private static byte[] gif(byte[] png) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(ImageIO.read(new java.io.ByteArrayInputStream(png)), "gif", out);
        return out.toByteArray();
    }

    private static void put(ZipOutputStream zip, String entry, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(entry));
        zip.write(data);
        zip.closeEntry();
    }

    /**
     * The packages' file encoding, the same rule as the app's crypto.ImageCrypto.decrypt undoes:
     * the 4 bytes "CBNP", then each original byte XOR-ed with (0x5A + index) & 0xFF.
     */
    static byte[] encode(byte[] plain) {
        byte[] out = new byte[MARK.length + plain.length];
        System.arraycopy(MARK, 0, out, 0, MARK.length);
        for (int i = 0; i < plain.length; i++) out[MARK.length + i] = (byte) (plain[i] ^ ((0x5A + i) & 0xFF));
        return out;
    }

    private byte[] png(int[] argb, int type) {
        BufferedImage img = new BufferedImage(width, height, type);
        img.setRGB(0, 0, width, height, argb, 0, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
