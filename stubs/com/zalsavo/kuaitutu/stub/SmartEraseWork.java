/*
 * Stand-in for the backend's smart erase (smart-erase/detect and smart-erase/apply), which is not
 * served. Part of BackendServer, computed from the uploaded picture: text regions are the lines
 * tesseract finds (TesseractOcr, as /ocr), a person is the largest connected area whose colour differs
 * from the picture's border colour; apply fills every pixel under the mask (its white) and the regions
 * from the pixels around them, layer by layer inwards, and stores the new picture.
 */
package com.zalsavo.kuaitutu.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

final class SmartEraseWork {
    private SmartEraseWork() {}

    static Object route(BackendServer srv, String[] s, JsonObject b, long uid, JsonObject user) {
        String op = s.length > 1 ? s[1] : "";
        try {
            BufferedImage src = read(srv.fetchLocal(BackendServer.str(b, "sourceImageUrl")));
            int page = b.has("pageIndex") ? b.get("pageIndex").getAsInt() : 0;
            if (op.equals("detect")) {
                List<JsonObject> regions = "person".equals(BackendServer.str(b, "eraseType")) ? person(src) : text(srv, b);
                return BackendServer.obj("pageIndex", page, "imageWidth", src.getWidth(), "imageHeight", src.getHeight(), "regions", regions);
            }
            if (!op.equals("apply")) throw BackendServer.error(404, "no smart-erase endpoint " + op);
            boolean[] mask = mask(srv, b, src.getWidth(), src.getHeight());
            fill(src, mask);
            String url = srv.putObject("smart-erase/" + srv.nextId() + ".png", write(src));
            return BackendServer.obj("pageIndex", page, "resultImageUrl", url, "provider", "local");
        } catch (IOException e) {
            throw BackendServer.error(400, "image cannot be read: " + e.getMessage());
        }
    }

    /** Each line tesseract reads, as a rect grown by a fifth of its height so the letters' edges are inside. */
    private static List<JsonObject> text(BackendServer srv, JsonObject b) throws IOException {
        List<JsonObject> out = new ArrayList<>();
        for (List<TesseractOcr.Item> block : TesseractOcr.recognize(srv.fetchLocal(BackendServer.str(b, "sourceImageUrl"))))
            for (TesseractOcr.Item l : block) {
                int pad = Math.max(2, (l.bottom - l.top) / 5);
                out.add(region("text_" + out.size(), "text", l.left - pad, l.top - pad, l.right - l.left + 2 * pad, l.bottom - l.top + 2 * pad));
            }
        return out;
    }

    /** The largest 4-connected area of pixels that differ from the border's mean colour, as its bounding rect. */
    private static List<JsonObject> person(BufferedImage src) {
        int w = src.getWidth(), h = src.getHeight();
        long r = 0, g = 0, bl = 0, n = 0;
        for (int x = 0; x < w; x++) for (int y : new int[]{0, h - 1}) { int p = src.getRGB(x, y); r += p >> 16 & 255; g += p >> 8 & 255; bl += p & 255; n++; }
        for (int y = 0; y < h; y++) for (int x : new int[]{0, w - 1}) { int p = src.getRGB(x, y); r += p >> 16 & 255; g += p >> 8 & 255; bl += p & 255; n++; }
        int br = (int) (r / n), bg = (int) (g / n), bb = (int) (bl / n);
        boolean[] fore = new boolean[w * h];
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            int p = src.getRGB(x, y), dr = (p >> 16 & 255) - br, dg = (p >> 8 & 255) - bg, db = (p & 255) - bb;
            fore[y * w + x] = dr * dr + dg * dg + db * db > 60 * 60;
        }
        boolean[] seen = new boolean[w * h];
        int best = 0, bx0 = 0, by0 = 0, bx1 = 0, by1 = 0;
        ArrayDeque<Integer> todo = new ArrayDeque<>();
        for (int start = 0; start < w * h; start++) {
            if (!fore[start] || seen[start]) continue;
            int count = 0, x0 = w, y0 = h, x1 = 0, y1 = 0;
            seen[start] = true; todo.add(start);
            while (!todo.isEmpty()) {
                int i = todo.poll(), x = i % w, y = i / w;
                count++; x0 = Math.min(x0, x); y0 = Math.min(y0, y); x1 = Math.max(x1, x); y1 = Math.max(y1, y);
                for (int j : new int[]{x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, y > 0 ? i - w : -1, y < h - 1 ? i + w : -1})
                    if (j >= 0 && fore[j] && !seen[j]) { seen[j] = true; todo.add(j); }
            }
            if (count > best) { best = count; bx0 = x0; by0 = y0; bx1 = x1; by1 = y1; }
        }
        List<JsonObject> out = new ArrayList<>();
        if (best > 0) out.add(region("person_0", "person", bx0, by0, bx1 - bx0 + 1, by1 - by0 + 1));
        return out;
    }

    private static JsonObject region(String id, String type, int x, int y, int width, int height) {
        return BackendServer.obj("id", id, "type", type, "polygon", List.of(), "rect", BackendServer.obj("x", x, "y", y, "width", width, "height", height));
    }

    /** The pixels to erase: the white of the mask picture, and the regions (a polygon of three or more points, else the rect). */
    private static boolean[] mask(BackendServer srv, JsonObject b, int w, int h) throws IOException {
        BufferedImage m = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = m.createGraphics();
        String maskUrl = BackendServer.str(b, "manualMaskUrl");
        if (maskUrl != null) g.drawImage(read(srv.fetchLocal(maskUrl)), 0, 0, w, h, null);
        g.setColor(Color.WHITE);
        JsonArray regions = b.has("regions") && b.get("regions").isJsonArray() ? b.getAsJsonArray("regions") : new JsonArray();
        for (JsonElement e : regions) {
            JsonObject r = e.getAsJsonObject();
            JsonArray poly = r.has("polygon") && r.get("polygon").isJsonArray() ? r.getAsJsonArray("polygon") : new JsonArray();
            if (poly.size() >= 3) {
                Polygon p = new Polygon();
                for (JsonElement pt : poly) p.addPoint(Math.round(pt.getAsJsonObject().get("x").getAsFloat()), Math.round(pt.getAsJsonObject().get("y").getAsFloat()));
                g.fillPolygon(p);
            } else if (r.has("rect") && r.get("rect").isJsonObject()) {
                JsonObject rc = r.getAsJsonObject("rect");
                g.fillRect(Math.round(rc.get("x").getAsFloat()), Math.round(rc.get("y").getAsFloat()),
                        Math.round(rc.get("width").getAsFloat()), Math.round(rc.get("height").getAsFloat()));
            }
        }
        g.dispose();
        boolean[] out = new boolean[w * h];
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) out[y * w + x] = (m.getRGB(x, y) & 255) > 127;
        return out;
    }

    /** Fills the masked pixels from the outside in: each round, every masked pixel beside a known one takes the mean of its known neighbours. */
    private static void fill(BufferedImage img, boolean[] mask) {
        int w = img.getWidth(), h = img.getHeight();
        List<Integer> left = new ArrayList<>();
        for (int i = 0; i < mask.length; i++) if (mask[i]) left.add(i);
        while (!left.isEmpty()) {
            List<int[]> done = new ArrayList<>();
            List<Integer> next = new ArrayList<>();
            for (int i : left) {
                int x = i % w, y = i / w, r = 0, g = 0, b = 0, n = 0;
                for (int dy = -1; dy <= 1; dy++) for (int dx = -1; dx <= 1; dx++) {
                    int nx = x + dx, ny = y + dy;
                    if (nx < 0 || ny < 0 || nx >= w || ny >= h || mask[ny * w + nx]) continue;
                    int p = img.getRGB(nx, ny);
                    r += p >> 16 & 255; g += p >> 8 & 255; b += p & 255; n++;
                }
                if (n == 0) next.add(i); else done.add(new int[]{i, 0xFF000000 | (r / n) << 16 | (g / n) << 8 | b / n});
            }
            if (done.isEmpty()) break;   // a mask over the whole picture has nothing around it to fill from
            for (int[] d : done) { img.setRGB(d[0] % w, d[0] / w, d[1]); mask[d[0]] = false; }
            left = next;
        }
    }

    private static BufferedImage read(byte[] data) throws IOException {
        if (data == null) throw new IOException("image not found");
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
        if (img == null) throw new IOException("not a picture");
        BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        rgb.createGraphics().drawImage(img, 0, 0, null);
        return rgb;
    }

    private static byte[] write(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
