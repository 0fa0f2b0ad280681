/*
 * Stand-in for the backend's paged Word-editing endpoints (word-paginated/documents/{id}[/parse|/repaginate|/export]),
 * which are not served. It reads the document's Word file (its "word" or "docx" format, held in this server's object
 * store) with POI into paragraph and table blocks, lays the blocks out in pages by their estimated height, keeps the
 * edits the app saves, and writes the edited blocks back to a .docx that becomes the document's Word format.
 */
package com.zalsavo.kuaitutu.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.apache.poi.xwpf.usermodel.Document;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.UnderlinePatterns;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFPicture;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;

import static com.zalsavo.kuaitutu.stub.BackendServer.error;
import static com.zalsavo.kuaitutu.stub.BackendServer.obj;
import static com.zalsavo.kuaitutu.stub.BackendServer.str;

final class WordPaginatedWork {
    private WordPaginatedWork() {}

    /** s = ["word-paginated", "documents", id, op?]. */
    static Object route(BackendServer srv, String m, String[] s, JsonObject b, long uid) {
        if (s.length < 3 || !s[1].equals("documents")) throw error(404, "no word-paginated endpoint");
        JsonObject d = null;
        try { d = srv.documents.get(Long.parseLong(s[2])); } catch (NumberFormatException ignored) { }
        if (d == null || d.get("userId").getAsLong() != uid) throw error(404, "文档不存在");
        String id = s[2], op = s.length > 3 ? s[3] : "";
        JsonObject doc = srv.wordDocs.get(id);
        if (m.equals("POST") && op.equals("parse")) {
            doc = parse(srv, d, id);
            srv.wordDocs.put(id, doc);
            return obj("document", doc);
        }
        if (m.equals("PUT") && op.isEmpty()) {
            if (!b.has("document") || !b.get("document").isJsonObject()) throw error(400, "document required");
            doc = b.getAsJsonObject("document");
            srv.wordDocs.put(id, doc);
            return obj("jsonUrl", srv.putObject("word-paginated/" + id + ".json", doc.toString().getBytes(StandardCharsets.UTF_8)));
        }
        if (doc == null) throw error(404, "未找到分页编辑 JSON");
        switch (m + " " + op) {
            case "GET ": return obj("document", doc);
            case "POST repaginate": doc.add("pages", paginate(doc)); return obj("pages", doc.get("pages"));
            case "POST export": {
                String url = srv.putObject("word-paginated/" + id + ".docx", toDocx(srv, doc));
                if (!d.has("formats") || !d.get("formats").isJsonObject()) d.add("formats", new JsonObject());
                d.getAsJsonObject("formats").add("word", obj("formatType", "word", "fileUrl", url, "updatedAt", Instant.now().toString()));
                return obj("fileUrl", url);
            }
            default: throw error(404, "no word-paginated endpoint " + m + " " + op);
        }
    }

    // ---- .docx -> blocks ----
    private static JsonObject parse(BackendServer srv, JsonObject d, String id) {
        JsonObject formats = d.has("formats") && d.get("formats").isJsonObject() ? d.getAsJsonObject("formats") : new JsonObject();
        JsonObject f = formats.has("word") ? formats.getAsJsonObject("word") : formats.has("docx") ? formats.getAsJsonObject("docx") : null;
        byte[] src = f == null ? null : srv.fetchLocal(str(f, "fileUrl"));
        if (src == null) throw error(400, "文档没有可解析的 Word 文件");
        try (XWPFDocument x = new XWPFDocument(new ByteArrayInputStream(src))) {
            JsonObject meta = obj("pageWidth", 595.3, "pageHeight", 841.9, "marginLeft", 72.0, "marginRight", 72.0,
                    "marginTop", 72.0, "marginBottom", 72.0, "fontSize", 12.0, "lineHeight", 1.15);
            CTSectPr sect = x.getDocument().getBody().getSectPr();
            if (sect != null && sect.getPgSz() != null && sect.getPgSz().getW() != null) {
                meta.addProperty("pageWidth", pt(sect.getPgSz().getW(), 595.3));
                meta.addProperty("pageHeight", pt(sect.getPgSz().getH(), 841.9));
            }
            if (sect != null && sect.getPgMar() != null && sect.getPgMar().getLeft() != null) {
                meta.addProperty("marginLeft", pt(sect.getPgMar().getLeft(), 72));
                meta.addProperty("marginRight", pt(sect.getPgMar().getRight(), 72));
                meta.addProperty("marginTop", pt(sect.getPgMar().getTop(), 72));
                meta.addProperty("marginBottom", pt(sect.getPgMar().getBottom(), 72));
            }
            JsonObject blocks = new JsonObject(), images = new JsonObject();
            int n = 0;
            for (IBodyElement e : x.getBodyElements()) {
                String key = "b" + (++n);
                if (e instanceof XWPFParagraph) {
                    XWPFParagraph p = (XWPFParagraph) e;
                    JsonObject para = paragraph(srv, p, images, id);
                    para.addProperty("type", "paragraph");
                    if (p.getSpacingBefore() > 0 || p.getSpacingAfter() > 0)
                        para.add("spacing", obj("before", Math.max(0, p.getSpacingBefore()) / 20.0, "after", Math.max(0, p.getSpacingAfter()) / 20.0));
                    if (p.getIndentationLeft() > 0 || p.getIndentationFirstLine() > 0)
                        para.add("indent", obj("left", Math.max(0, p.getIndentationLeft()) / 20.0, "firstLine", Math.max(0, p.getIndentationFirstLine()) / 20.0));
                    if (p.isPageBreak()) para.addProperty("pageBreakBefore", true);
                    blocks.add(key, para);
                } else if (e instanceof XWPFTable) {
                    JsonArray rows = new JsonArray();
                    for (XWPFTableRow r : ((XWPFTable) e).getRows()) {
                        JsonArray cells = new JsonArray();
                        for (XWPFTableCell c : r.getTableCells()) {
                            JsonArray ps = new JsonArray();
                            for (XWPFParagraph p : c.getParagraphs()) ps.add(paragraph(srv, p, images, id));
                            cells.add(obj("paragraphs", ps));
                        }
                        rows.add(obj("cells", cells));
                    }
                    blocks.add(key, obj("type", "table", "rows", rows));
                }
            }
            JsonObject doc = obj("documentId", id, "meta", meta, "blocks", blocks, "images", images);
            doc.add("pages", paginate(doc));
            return doc;
        } catch (BackendServer.Reply r) {
            throw r;
        } catch (Exception ex) {
            throw error(400, "Word 文件无法解析: " + ex.getMessage());
        }
    }

    /** A twips measure in points; other forms (e.g. "1in") keep the default. */
    private static double pt(Object twips, double def) {
        String t = String.valueOf(twips);
        return t.matches("\\d+") ? Double.parseDouble(t) / 20.0 : def;
    }

    private static JsonObject paragraph(BackendServer srv, XWPFParagraph p, JsonObject images, String id) throws Exception {
        JsonArray runs = new JsonArray();
        for (XWPFRun r : p.getRuns()) {
            for (XWPFPicture pic : r.getEmbeddedPictures()) {
                String imageId = "img" + srv.nextId();
                String url = srv.putObject("word-paginated/" + id + "/" + imageId, pic.getPictureData().getData());
                images.add(imageId, obj("url", url, "layoutType", "inline", "widthPt", pic.getWidth(), "heightPt", pic.getDepth(), "altText", pic.getDescription()));
                runs.add(obj("imageId", imageId, "altText", pic.getDescription()));
            }
            String text = r.text();
            if (text.isEmpty()) continue;
            JsonObject run = obj("text", text, "color", r.getColor(), "fontSize", r.getFontSizeAsDouble());
            if (r.isBold()) run.addProperty("bold", true);
            if (r.isItalic()) run.addProperty("italic", true);
            if (r.getUnderline() != UnderlinePatterns.NONE) run.addProperty("underline", true);
            if (r.isStrikeThrough()) run.addProperty("strike", true);
            runs.add(run);
        }
        ParagraphAlignment a = p.getAlignment();
        String align = a == ParagraphAlignment.CENTER ? "center" : a == ParagraphAlignment.RIGHT ? "right" : a == ParagraphAlignment.BOTH ? "justify" : "left";
        return obj("runs", runs, "alignment", align);
    }

    // ---- pages: blocks in order, a new page when the next block would overflow the text area ----
    static JsonArray paginate(JsonObject doc) {
        JsonObject meta = doc.getAsJsonObject("meta");
        double pageH = num(meta, "pageHeight", 841.9), pageW = num(meta, "pageWidth", 595.3);
        double areaH = pageH - num(meta, "marginTop", 72) - num(meta, "marginBottom", 72);
        double areaW = pageW - num(meta, "marginLeft", 72) - num(meta, "marginRight", 72);
        double font = num(meta, "fontSize", 12), line = num(meta, "lineHeight", 1.15);
        JsonArray pages = new JsonArray();
        JsonArray ids = new JsonArray();
        double used = 0;
        for (String key : doc.getAsJsonObject("blocks").keySet()) {
            JsonObject block = doc.getAsJsonObject("blocks").getAsJsonObject(key);
            double h;
            if ("table".equals(str(block, "type"))) {
                h = 0;
                for (JsonElement r : block.getAsJsonArray("rows")) {
                    double rowH = font * line;
                    JsonArray cells = r.getAsJsonObject().getAsJsonArray("cells");
                    for (JsonElement c : cells) rowH = Math.max(rowH, textHeight(cellText(c.getAsJsonObject()), font, line, areaW / Math.max(1, cells.size())));
                    h += rowH + 8;
                }
            } else {
                JsonObject sp = block.has("spacing") ? block.getAsJsonObject("spacing") : new JsonObject();
                h = textHeight(runText(block.getAsJsonArray("runs")), font, line, areaW) + num(sp, "before", 0) + num(sp, "after", 0);
            }
            boolean breakBefore = block.has("pageBreakBefore") && block.get("pageBreakBefore").getAsBoolean();
            if (ids.size() > 0 && (breakBefore || used + h > areaH)) {
                pages.add(obj("index", pages.size(), "blockIds", ids));
                ids = new JsonArray();
                used = 0;
            }
            ids.add(key);
            used += h;
        }
        pages.add(obj("index", pages.size(), "blockIds", ids));
        return pages;
    }

    private static double num(JsonObject o, String k, double def) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : def;
    }

    private static String runText(JsonArray runs) {
        StringBuilder sb = new StringBuilder();
        if (runs != null) for (JsonElement r : runs) { String t = str(r.getAsJsonObject(), "text"); if (t != null) sb.append(t); }
        return sb.toString();
    }

    private static String cellText(JsonObject cell) {
        if (!cell.has("paragraphs")) return runText(cell.getAsJsonArray("runs"));
        StringBuilder sb = new StringBuilder();
        for (JsonElement p : cell.getAsJsonArray("paragraphs")) sb.append(sb.length() > 0 ? "\n" : "").append(runText(p.getAsJsonObject().getAsJsonArray("runs")));
        return sb.toString();
    }

    /** Lines at a CJK character one font size wide and a Latin one half, each text line at least one line. */
    private static double textHeight(String text, double font, double line, double width) {
        int lines = 0;
        for (String l : text.split("\n", -1)) {
            double w = 0;
            for (char c : l.toCharArray()) w += c < 128 ? font * 0.5 : font;
            lines += Math.max(1, (int) Math.ceil(w / Math.max(1, width)));
        }
        return lines * font * line;
    }

    // ---- blocks -> .docx, in page order ----
    private static byte[] toDocx(BackendServer srv, JsonObject doc) {
        JsonObject blocks = doc.getAsJsonObject("blocks");
        JsonObject images = doc.has("images") && doc.get("images").isJsonObject() ? doc.getAsJsonObject("images") : new JsonObject();
        try (XWPFDocument x = new XWPFDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (JsonElement page : doc.getAsJsonArray("pages")) {
                for (JsonElement key : page.getAsJsonObject().getAsJsonArray("blockIds")) {
                    JsonObject block = blocks.getAsJsonObject(key.getAsString());
                    if (block == null) continue;
                    if ("table".equals(str(block, "type"))) {
                        JsonArray rows = block.getAsJsonArray("rows");
                        XWPFTable t = x.createTable();
                        for (int i = 0; i < rows.size(); i++) {
                            XWPFTableRow row = i == 0 ? t.getRow(0) : t.createRow();
                            JsonArray cells = rows.get(i).getAsJsonObject().getAsJsonArray("cells");
                            for (int j = 0; j < cells.size(); j++) {
                                XWPFTableCell c = j < row.getTableCells().size() ? row.getCell(j) : row.addNewTableCell();
                                c.setText(cellText(cells.get(j).getAsJsonObject()));
                            }
                        }
                    } else {
                        writeParagraph(srv, x.createParagraph(), block, images);
                    }
                }
            }
            x.write(out);
            return out.toByteArray();
        } catch (Exception e) {
            throw error(500, "导出失败: " + e.getMessage());
        }
    }

    private static void writeParagraph(BackendServer srv, XWPFParagraph p, JsonObject block, JsonObject images) throws Exception {
        String a = str(block, "alignment");
        p.setAlignment("center".equals(a) ? ParagraphAlignment.CENTER : "right".equals(a) ? ParagraphAlignment.RIGHT
                : "justify".equals(a) ? ParagraphAlignment.BOTH : ParagraphAlignment.LEFT);
        if (block.getAsJsonArray("runs") == null) return;
        for (JsonElement e : block.getAsJsonArray("runs")) {
            JsonObject r = e.getAsJsonObject();
            XWPFRun run = p.createRun();
            String imageId = str(r, "imageId");
            if (imageId != null) {
                JsonObject img = images.has(imageId) ? images.getAsJsonObject(imageId) : new JsonObject();
                byte[] data = srv.fetchLocal(str(img, "url"));
                if (data == null) continue;
                int type = data.length > 1 && (data[0] & 255) == 0x89 ? Document.PICTURE_TYPE_PNG : Document.PICTURE_TYPE_JPEG;
                run.addPicture(new ByteArrayInputStream(data), type, imageId, (int) (num(img, "widthPt", 120) * 12700), (int) (num(img, "heightPt", 120) * 12700));
                continue;
            }
            String[] lines = String.valueOf(str(r, "text")).split("\n", -1);
            for (int i = 0; i < lines.length; i++) {
                if (i > 0) run.addBreak();
                String[] parts = lines[i].split("\t", -1);
                for (int j = 0; j < parts.length; j++) {
                    if (j > 0) run.addTab();
                    if (!parts[j].isEmpty()) run.setText(parts[j], run.getCTR().sizeOfTArray());
                }
            }
            run.setBold(r.has("bold") && r.get("bold").getAsBoolean());
            run.setItalic(r.has("italic") && r.get("italic").getAsBoolean());
            if (r.has("underline") && r.get("underline").getAsBoolean()) run.setUnderline(UnderlinePatterns.SINGLE);
            if (r.has("strike") && r.get("strike").getAsBoolean()) run.setStrikeThrough(true);
            if (str(r, "color") != null && str(r, "color").matches("[0-9A-Fa-f]{6}")) run.setColor(str(r, "color"));
            if (r.has("fontSize") && !r.get("fontSize").isJsonNull()) run.setFontSize(r.get("fontSize").getAsDouble());
        }
    }
}
