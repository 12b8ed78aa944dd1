package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The API replacement's data set: the JSON files of stubs/server/data, read once, and the pictures
 * drawn for its images. Look-ups answer from these; links to files are made for the base URL of
 * the request.
 *
 * <p>In the files, a string "pic:ID" stands for the coloured picture of image ID (a cover) and
 * "thumb:ID" for its thumbnail; an image's "art" ({motif, seed}) tells {@link PictureMaker} what
 * to draw and is not sent.
 */
final class DataSet {

    final JsonArray categories;
    final JsonArray images;
    final JsonArray daily;
    final JsonArray collections;
    final JsonArray jigsaws;
    final JsonArray galleries;
    final JsonArray levels;
    final JsonArray collectionEvents;
    final JsonArray news;
    final JsonArray banners;
    final JsonObject activity;
    final JsonArray discovery;
    final JsonObject abtest;
    final JsonArray achievementIcons;

    private final Map<String, JsonObject> imagesById = new LinkedHashMap<>();
    private final Map<String, JsonObject> imagesByName = new LinkedHashMap<>();
    private final Map<String, PictureMaker> pictures = new ConcurrentHashMap<>();
    private final Map<String, byte[]> packages = new ConcurrentHashMap<>();

    DataSet(Path dir) {
        categories = array(dir, "categories.json");
        images = array(dir, "images.json");
        daily = array(dir, "daily.json");
        collections = array(dir, "collections.json");
        jigsaws = array(dir, "jigsaws.json");
        galleries = array(dir, "galleries.json");
        levels = array(dir, "levels.json");
        collectionEvents = array(dir, "collection_events.json");
        news = array(dir, "news.json");
        banners = array(dir, "banners.json");
        activity = read(dir, "activity.json").getAsJsonObject();
        discovery = array(dir, "discovery.json");
        abtest = read(dir, "abtest.json").getAsJsonObject();
        achievementIcons = array(dir, "achievement_icons.json");
        for (JsonElement e : images) {
            JsonObject image = e.getAsJsonObject();
            imagesById.put(str(image, "id"), image);
            imagesByName.put(str(image, "name"), image);
        }
    }

    private static JsonElement read(Path dir, String name) {
        try {
            return JsonParser.parseString(Files.readString(dir.resolve(name), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonArray array(Path dir, String name) {
        return read(dir, name).getAsJsonArray();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject byId(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    static List<JsonObject> objects(JsonArray list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list) out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject image(String id) {
        return imagesById.get(id);
    }

    JsonObject imageByName(String name) {
        return imagesByName.get(name);
    }

    List<JsonObject> allImages() {
        return new ArrayList<>(imagesById.values());
    }

    PictureMaker picture(JsonObject image) {
        return pictures.computeIfAbsent(str(image, "id"), id -> {
            JsonObject art = image.getAsJsonObject("art");
            return PictureMaker.draw(str(art, "motif"), art.get("seed").getAsInt());
        });
    }

    byte[] packageZip(JsonObject image) {
        int type = image.get("type").getAsInt();
        return packages.computeIfAbsent(str(image, "id"),
            id -> picture(image).packageZip(str(image, "name"), type == 21, type == 30));
    }

    /** The image as the app's ImageBean reads it, with links for {@code base}. */
    JsonObject imageBean(JsonObject image, String base) {
        JsonObject out = image.deepCopy();
        for (String key : OWN_KEYS) out.remove(key);
        String name = str(image, "name");
        if (!out.has("key")) out.addProperty("key", name);
        out.addProperty("zip_path", base + "/files/zip/" + name + ".zip");
        out.addProperty("thumbnail", base + "/files/thumb/" + name + ".png");
        out.addProperty("cells", picture(image).regionCount);
        return out;
    }

    /** Image beans for a list of image ids (unknown ids are left out). */
    JsonArray imageBeans(JsonArray ids, String base) {
        JsonArray out = new JsonArray();
        if (ids == null) return out;
        for (JsonElement id : ids) {
            JsonObject image = image(id.getAsString());
            if (image != null) out.add(imageBean(image, base));
        }
        return out;
    }

    /**
     * A copy of {@code o} with every "pic:ID" / "thumb:ID" string turned into a link, the count of
     * an imageIds list filled in, and the data set's own keys left out.
     */
    JsonElement resolve(JsonElement e, String base) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("@")) return reference(s, base);
            JsonObject image = s.startsWith("pic:") ? image(s.substring(4)) : s.startsWith("thumb:") ? image(s.substring(6)) : null;
            if (image == null) return e.deepCopy();
            String name = str(image, "name");
            return new com.google.gson.JsonPrimitive(s.startsWith("pic:")
                ? base + "/files/cover/" + name + ".png" : base + "/files/thumb/" + name + ".png");
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(resolve(x, base));
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                if (OWN_KEYS.contains(x.getKey())) continue;
                out.add(x.getKey(), resolve(x.getValue(), base));
            }
            if (out.has("imageIds") && out.get("imageIds").isJsonArray()) {
                out.addProperty("count", out.getAsJsonArray("imageIds").size());
            }
            return out;
        }
        return e.deepCopy();
    }

    /** Keys of the data files that only the server reads. */
    private static final java.util.Set<String> OWN_KEYS = java.util.Set.of("rowId", "all", "source", "ref", "limit", "labels", "art");

    /**
     * "@image:ID", "@collection:ID", "@jigsaw:ID", "@gallery:ID", "@level:ID", "@puzzle:ID": the
     * whole object of that kind, as its endpoint sends it (a gallery with its pictures; null when unknown).
     */
    private JsonElement reference(String ref, String base) {
        int colon = ref.indexOf(':');
        String kind = ref.substring(1, colon), id = ref.substring(colon + 1);
        JsonObject found = switch (kind) {
            case "image" -> image(id) == null ? null : imageBean(image(id), base);
            case "collection" -> byId(collections, id);
            case "jigsaw" -> byId(jigsaws, id);
            case "gallery" -> byId(galleries, id);
            case "level" -> byId(levels, id);
            case "puzzle" -> byId(collectionEvents, id);
            default -> null;
        };
        if (found == null) return com.google.gson.JsonNull.INSTANCE;
        if (kind.equals("image")) return found;
        JsonElement out = resolve(found, base);
        // a gallery carries its pictures (GalleryBean.imageList), as the gallery row's does
        if (kind.equals("gallery")) out.getAsJsonObject().add("imageList", imageBeans(found.getAsJsonArray("imageIds"), base));
        return out;
    }
}
