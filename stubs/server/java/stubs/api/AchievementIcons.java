package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

/**
 * The achievement icons the app preloads (GET /files/achievement/icons.zip): for each icon of
 * achievement_icons.json a badge in its colour under finished/ and a grey one under unfinished/,
 * PNG, as the app's data_ach.json names them.
 */
final class AchievementIcons {
    private static final int SIZE = 128;

    private AchievementIcons() {
    }

    static byte[] zip(JsonArray icons) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (JsonElement e : icons) {
                JsonObject icon = e.getAsJsonObject();
                String name = DataSet.str(icon, "name");
                Color color = Color.decode(DataSet.str(icon, "color"));
                put(zip, "finished/" + name, badge(color));
                put(zip, "unfinished/" + name, badge(new Color(0xBDBDBD)));
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return out.toByteArray();
    }

    private static void put(ZipOutputStream zip, String entry, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(entry));
        zip.write(data);
        zip.closeEntry();
    }

    /** A filled disc with a white ring and a star-like centre. */
    private static byte[] badge(Color color) {
        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color);
        g.fillOval(4, 4, SIZE - 8, SIZE - 8);
        g.setColor(Color.WHITE);
        g.setStroke(new BasicStroke(6));
        g.drawOval(16, 16, SIZE - 32, SIZE - 32);
        int[] xs = new int[10];
        int[] ys = new int[10];
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 2 + i * Math.PI / 5;
            double radius = i % 2 == 0 ? 34 : 14;
            xs[i] = (int) Math.round(SIZE / 2.0 + radius * Math.cos(angle));
            ys[i] = (int) Math.round(SIZE / 2.0 - radius * Math.sin(angle));
        }
        g.fillPolygon(xs, ys, 10);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return out.toByteArray();
    }
}
