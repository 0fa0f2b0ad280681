/*
 * Stand-in for the backend's ID-photo processing (matting, background, clothes, export, HD), which is
 * not served. Part of BackendServer. Matting floods from the picture's edges over pixels close to the
 * corner colour and makes them transparent; the other steps compose plain results from that, at the
 * photo's spec size and in its clothes. HD spends one ID-photo credit each time; a photo's first export
 * spends one, after which its export is the photo's entitlement.
 */
package com.zalsavo.kuaitutu.stub;

import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class IdPhotoWork {

    static final Color[] CLOTHES = {new Color(0x1F2A44), new Color(0x222222), new Color(0xF2F2F2)};

    private IdPhotoWork() {}

    static Object route(BackendServer srv, String m, String[] s, Map<String, String> q, JsonObject b, byte[] in, long uid) {
        if (s[1].equals("clothes")) {
            List<JsonObject> list = new ArrayList<>();
            String[] names = {"深色西装", "黑色西装", "白衬衫"};
            for (int i = 0; i < names.length; i++) list.add(BackendServer.obj("id", i + 1, "name", names[i], "gender", "male", "isVip", false));
            return BackendServer.obj("list", list);
        }
        if (s.length == 2 && m.equals("GET")) {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject p : srv.idPhotos.values()) if (p.get("userId").getAsLong() == uid) mine.add(0, p);
            int page = Integer.parseInt(q.getOrDefault("page", "1")), size = Integer.parseInt(q.getOrDefault("pageSize", "20"));
            int from = Math.min(mine.size(), (page - 1) * size);
            return BackendServer.obj("list", mine.subList(from, Math.min(mine.size(), from + size)), "total", mine.size(), "page", page, "pageSize", size);
        }
        if (s.length == 2 && m.equals("POST")) return create(srv, q, in, uid);
        JsonObject photo = srv.idPhotos.get(Long.parseLong(s[2]));
        if (photo == null || photo.get("userId").getAsLong() != uid) throw BackendServer.error(404, "证件照不存在或已删除");
        String op = s.length > 3 ? s[3] : "";
        long id = photo.get("id").getAsLong();
        try {
            switch (m + " " + op) {
                case "DELETE ": srv.idPhotos.remove(id); return null;
                case "GET ": return photo;
                case "PUT matting": photo.addProperty("mattingUrl", BackendServer.str(b, "mattingUrl")); return photo;
                case "POST background": {
                    photo.addProperty("backgroundColor", BackendServer.str(b, "backgroundColor"));
                    return compose(srv, photo);
                }
                case "POST clothes": {
                    photo.addProperty("clothesId", b.get("clothesId").getAsInt());
                    return compose(srv, photo);
                }
                case "POST export": case "POST hd": {
                    JsonObject user = srv.users.get(uid);
                    int credits = user.has("idPhotoCredits") ? user.get("idPhotoCredits").getAsInt() : 0;
                    if (!(op.equals("export") && photo.has("exportPaid"))) {
                        if (credits <= 0) throw BackendServer.error(402, "证件照次数已用完");
                        user.addProperty("idPhotoCredits", credits - 1);
                    }
                    if (op.equals("export")) photo.addProperty("exportPaid", true);
                    JsonObject urls = photo.has("exportUrls") ? photo.getAsJsonObject("exportUrls") : new JsonObject();
                    // The export is made of the picture the app sends (its beauty result), else of the photo as made; HD of the export.
                    String from = op.equals("export") ? BackendServer.str(b, "sourceUrl") : BackendServer.str(urls, "standard");
                    BufferedImage src = read(srv.fetchLocal(from != null ? from : photo.has("clothesUrl") ? photo.get("clothesUrl").getAsString() : photo.get("processedUrl").getAsString()));
                    if (op.equals("export")) urls.remove("hd");
                    urls.addProperty(op.equals("export") ? "standard" : "hd", srv.putObject("idphoto/" + id + "/" + op + "-" + System.nanoTime() + ".jpg",
                            write(op.equals("export") ? src : scale(src, src.getWidth() * 2, src.getHeight() * 2), "jpg")));
                    photo.add("exportUrls", urls);
                    return photo;
                }
                default: throw BackendServer.error(404, "no such id-photo call");
            }
        } catch (IOException e) {
            throw BackendServer.error(500, "image processing failed: " + e.getMessage());
        }
    }

    /** The export benefit of a photo: its entitlement once paid, else a credit while any is left, else the paywall. */
    static JsonObject benefits(BackendServer srv, long photoId, long uid) {
        JsonObject user = srv.users.get(uid), photo = srv.idPhotos.get(photoId);
        int credits = user.has("idPhotoCredits") ? user.get("idPhotoCredits").getAsInt() : 0;
        JsonObject export = photo != null && photo.has("exportPaid") ? BackendServer.obj("allowed", true, "type", "entitlement")
                : credits > 0 ? BackendServer.obj("allowed", true, "type", "credit", "timesRemaining", credits)
                : BackendServer.obj("allowed", false, "type", "credit", "paywall", BackendServer.obj("recommendedSkuCode", "idphoto_1"));
        return BackendServer.obj("photoId", photoId, "creditRemaining", credits, "benefits", BackendServer.obj("REMOVE_WATERMARK", export));
    }

    private static Object create(BackendServer srv, Map<String, String> q, byte[] in, long uid) {
        try {
            BufferedImage src = read(in);
            if (src == null) throw BackendServer.error(400, "not an image");
            long id = srv.nextId();
            JsonObject photo = BackendServer.obj("id", id, "userId", uid, "title", "证件照" + id,
                    "backgroundColor", q.getOrDefault("backgroundColor", "#FFFFFF"), "backgroundType", "background", "bgMode", 1,
                    "createdAt", java.time.Instant.now().toString());
            if (q.containsKey("specId")) photo.addProperty("specId", Integer.parseInt(q.get("specId")));
            photo.addProperty("originalUrl", srv.putObject("idphoto/" + id + "/original.jpg", in));
            photo.addProperty("mattingUrl", srv.putObject("idphoto/" + id + "/matting.png", write(matte(src), "png")));
            int w = Integer.parseInt(q.getOrDefault("widthPx", "0")), h = Integer.parseInt(q.getOrDefault("heightPx", "0"));
            if (w > 0 && h > 0) { photo.addProperty("widthPx", w); photo.addProperty("heightPx", h); }
            srv.idPhotos.put(id, photo);
            return compose(srv, photo);
        } catch (IOException e) {
            throw BackendServer.error(500, "image processing failed: " + e.getMessage());
        }
    }

    /** Puts the matted person on the photo's background colour, at its spec size if any, and in its clothes if any. */
    private static JsonObject compose(BackendServer srv, JsonObject photo) throws IOException {
        BufferedImage cut = read(srv.fetchLocal(photo.get("mattingUrl").getAsString()));
        int w = photo.has("widthPx") ? photo.get("widthPx").getAsInt() : cut.getWidth(), h = photo.has("heightPx") ? photo.get("heightPx").getAsInt() : cut.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setColor(Color.decode(photo.get("backgroundColor").getAsString()));
        g.fillRect(0, 0, w, h);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(cut, 0, 0, w, h, null);
        g.dispose();
        String dir = "idphoto/" + photo.get("id").getAsLong() + "/";
        photo.addProperty("processedUrl", srv.putObject(dir + "processed-" + System.nanoTime() + ".jpg", write(out, "jpg")));
        if (photo.has("clothesId")) {
            int clothesId = photo.get("clothesId").getAsInt();
            photo.addProperty("clothesUrl", srv.putObject(dir + "clothes-" + System.nanoTime() + ".jpg", write(dress(out, CLOTHES[(clothesId - 1 + CLOTHES.length) % CLOTHES.length]), "jpg")));
        }
        photo.remove("exportUrls");     // exports made of the earlier look go with it
        return photo;
    }

    /** Background = pixels joined to the edge whose colour is near the mean corner colour. */
    static BufferedImage matte(BufferedImage src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] c = {src.getRGB(0, 0), src.getRGB(w - 1, 0), src.getRGB(0, h - 1), src.getRGB(w - 1, h - 1)};
        int r = 0, gr = 0, bl = 0;
        for (int p : c) { r += (p >> 16) & 255; gr += (p >> 8) & 255; bl += p & 255; }
        r /= 4; gr /= 4; bl /= 4;
        boolean[] bg = new boolean[w * h];
        ArrayDeque<Integer> todo = new ArrayDeque<>();
        for (int x = 0; x < w; x++) { todo.add(x); todo.add((h - 1) * w + x); }
        for (int y = 0; y < h; y++) { todo.add(y * w); todo.add(y * w + w - 1); }
        while (!todo.isEmpty()) {
            int i = todo.poll();
            if (bg[i]) continue;
            int p = src.getRGB(i % w, i / w);
            int dr = ((p >> 16) & 255) - r, dg = ((p >> 8) & 255) - gr, db = (p & 255) - bl;
            if (dr * dr + dg * dg + db * db > 60 * 60) continue;
            bg[i] = true;
            int x = i % w, y = i / w;
            if (x > 0) todo.add(i - 1);
            if (x < w - 1) todo.add(i + 1);
            if (y > 0) todo.add(i - w);
            if (y < h - 1) todo.add(i + w);
        }
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) out.setRGB(x, y, bg[y * w + x] ? 0 : src.getRGB(x, y) | 0xFF000000);
        return out;
    }

    /** Paints a plain garment over the bottom fifth: shoulders widening to the frame's edges. */
    private static BufferedImage dress(BufferedImage src, Color colour) {
        int w = src.getWidth(), h = src.getHeight();
        Graphics2D g = src.createGraphics();
        g.setColor(colour);
        g.fillPolygon(new int[]{w / 4, 3 * w / 4, w, 0}, new int[]{h * 4 / 5, h * 4 / 5, h, h}, 4);
        g.dispose();
        return src;
    }

    private static BufferedImage scale(BufferedImage src, int w, int h) {
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.drawImage(src, 0, 0, w, h, null);
        g.dispose();
        return out;
    }

    private static BufferedImage read(byte[] data) throws IOException {
        if (data == null) throw new IOException("image not found");
        return ImageIO.read(new ByteArrayInputStream(data));
    }

    private static byte[] write(BufferedImage img, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }
}
