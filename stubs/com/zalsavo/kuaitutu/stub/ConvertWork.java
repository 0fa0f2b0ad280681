/*
 * Part of the backend stand-in (BackendServer): the work behind its convert tasks, which the real server does and
 * which is not served. PDF to Word puts each page's text (PDFBox's PDFTextStripper; a page without text, a scanned
 * one, is read from its JPEG images by tesseract through TesseractOcr) into .docx paragraphs with POI,
 * PDF to Excel puts the text lines into the rows of one .xlsx sheet, and Word (or Excel, PowerPoint or plain text) to
 * PDF writes the source's text onto PDF pages with PDFBox, in a TrueType font of this machine where one is found.
 */
package com.zalsavo.kuaitutu.stub;

import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSStream;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;
import com.tom_roush.pdfbox.pdmodel.font.PDType0Font;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.text.PDFTextStripper;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackageRelationshipTypes;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

final class ConvertWork {
    private ConvertWork() {}

    /** The source converted to target ("docx", "xlsx" or "pdf"); an IOException says why a source cannot be. */
    static byte[] convert(byte[] src, String target) throws IOException {
        switch (target) {
            case "docx": return pdfToDocx(pdfPages(src));
            case "xlsx": return pdfToXlsx(pdfPages(src));
            default: return toPdf(src);
        }
    }

    /** Each page's text; a page with none is read from its JPEG images. */
    private static List<String> pdfPages(byte[] src) throws IOException {
        try (PDDocument doc = PDDocument.load(src)) {
            PDFTextStripper stripper = new PDFTextStripper();
            List<String> pages = new ArrayList<>();
            for (int p = 1; p <= doc.getNumberOfPages(); p++) {
                stripper.setStartPage(p);
                stripper.setEndPage(p);
                String text = stripper.getText(doc);
                pages.add(text.isBlank() ? imageText(doc.getPage(p - 1)) : text);
            }
            return pages;
        }
    }

    /** The lines tesseract reads in the page's JPEG images. */
    private static String imageText(PDPage page) throws IOException {
        StringBuilder text = new StringBuilder();
        PDResources res = page.getResources();
        if (res != null) for (COSName name : res.getXObjectNames()) {
            COSStream image = res.getXObject(name).getCOSObject();
            if (!COSName.DCT_DECODE.equals(image.getFilters())) continue;
            try (InputStream in = image.createRawInputStream()) {
                for (List<TesseractOcr.Item> block : TesseractOcr.recognize(in.readAllBytes()))
                    for (TesseractOcr.Item line : block) text.append(line.text).append('\n');
            }
        }
        return text.toString();
    }

    private static byte[] pdfToDocx(List<String> pages) throws IOException {
        try (XWPFDocument d = new XWPFDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 0; i < pages.size(); i++) {
                for (String line : pages.get(i).split("\\r?\\n")) d.createParagraph().createRun().setText(line);
                if (i < pages.size() - 1) d.createParagraph().createRun().addBreak(BreakType.PAGE);
            }
            d.write(out);
            return out.toByteArray();
        }
    }

    private static final Pattern CELL_GAP = Pattern.compile("\\t| {2,}");

    private static byte[] pdfToXlsx(List<String> pages) throws IOException {
        try (XSSFWorkbook wb = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = wb.createSheet("Sheet1");
            int r = 0;
            for (String page : pages) {
                for (String line : page.split("\\r?\\n")) {
                    if (line.trim().isEmpty()) continue;
                    Row row = sheet.createRow(r++);
                    String[] cells = CELL_GAP.split(line.trim());
                    for (int c = 0; c < cells.length; c++) row.createCell(c).setCellValue(cells[c]);
                }
            }
            wb.write(out);
            return out.toByteArray();
        }
    }

    /** A PDF source stays as it is; .docx, .xlsx, .pptx (a page per slide) and UTF-8 text have their text written onto PDF pages. */
    private static byte[] toPdf(byte[] src) throws IOException {
        if (startsWith(src, "%PDF")) return src;
        List<String> lines = startsWith(src, "PK") ? officeText(src) : plainText(src);
        return textPdf(lines);
    }

    private static boolean startsWith(byte[] b, String head) {
        return b.length >= head.length() && new String(b, 0, head.length(), StandardCharsets.ISO_8859_1).equals(head);
    }

    private static List<String> officeText(byte[] src) throws IOException {
        List<String> lines = new ArrayList<>();
        try (OPCPackage pkg = OPCPackage.open(new ByteArrayInputStream(src))) {
            String type = pkg.getPartsByRelationshipType(PackageRelationshipTypes.CORE_DOCUMENT).isEmpty() ? ""
                    : pkg.getPartsByRelationshipType(PackageRelationshipTypes.CORE_DOCUMENT).get(0).getContentType();
            if (type.contains("wordprocessingml")) {
                XWPFDocument d = new XWPFDocument(pkg);
                for (IBodyElement e : d.getBodyElements()) {
                    if (e instanceof XWPFParagraph) lines.add(((XWPFParagraph) e).getText());
                    else if (e instanceof XWPFTable) for (XWPFTableRow row : ((XWPFTable) e).getRows()) {
                        List<String> cells = new ArrayList<>();
                        row.getTableCells().forEach(c -> cells.add(c.getText()));
                        lines.add(String.join("    ", cells));
                    }
                }
            } else if (type.contains("spreadsheetml")) {
                XSSFWorkbook wb = new XSSFWorkbook(pkg);
                DataFormatter fmt = new DataFormatter();
                for (Sheet sheet : wb) for (Row row : sheet) {
                    List<String> cells = new ArrayList<>();
                    for (Cell c : row) cells.add(fmt.formatCellValue(c));
                    lines.add(String.join("    ", cells));
                }
            } else if (type.contains("presentationml")) {
                XMLSlideShow show = new XMLSlideShow(pkg);
                for (XSLFSlide slide : show.getSlides()) {
                    for (XSLFShape shape : slide.getShapes())
                        if (shape instanceof XSLFTextShape) lines.addAll(List.of(((XSLFTextShape) shape).getText().split("\\r?\\n")));
                    lines.add(PAGE_END);
                }
            } else throw new IOException("source cannot be converted to PDF");
        } catch (org.apache.poi.openxml4j.exceptions.InvalidFormatException e) {
            throw new IOException("source cannot be converted to PDF", e);
        }
        return lines;
    }

    private static List<String> plainText(byte[] src) throws IOException {
        try {
            String text = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(src)).toString();
            if (text.indexOf('\0') >= 0) throw new IOException("source cannot be converted to PDF");
            return List.of(text.split("\\r?\\n", -1));
        } catch (CharacterCodingException e) {
            throw new IOException("source cannot be converted to PDF", e);
        }
    }

    /** A TrueType font of this machine, one with CJK glyphs first; null when there is none. */
    private static File systemFont() {
        File best = null;
        List<File> fonts = new ArrayList<>();
        collectFonts(new File("/usr/share/fonts"), fonts);
        for (File f : fonts) {
            String n = f.getName().toLowerCase();
            if (n.matches(".*(cjk|wqy|droidsansfallback|simsun|simhei|notosanssc|notoserifsc).*")) return f;
            if (best == null || n.equals("dejavusans.ttf")) best = f;
        }
        return best;
    }

    private static void collectFonts(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) collectFonts(f, out);
            else if (f.getName().toLowerCase().endsWith(".ttf")) out.add(f);
        }
    }

    /** Ends a page (a slide) in the lines that textPdf lays out; a page with no line stays blank. */
    private static final String PAGE_END = "\f";

    private static byte[] textPdf(List<String> lines) throws IOException {
        float size = 12f, leading = 16f, margin = 50f;
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            File fontFile = systemFont();
            PDFont font = fontFile != null ? PDType0Font.load(doc, fontFile) : PDType1Font.HELVETICA;
            PDRectangle box = PDRectangle.A4;
            float width = box.getWidth() - 2 * margin;
            List<String> wrapped = new ArrayList<>();
            for (String line : lines) wrapped.addAll(PAGE_END.equals(line) ? List.of(line) : wrap(font, encodable(font, line), size, width));
            PDPageContentStream s = null;
            float y = 0;
            for (String line : wrapped) {
                if (PAGE_END.equals(line)) {
                    if (s != null) { s.endText(); s.close(); s = null; }
                    else doc.addPage(new PDPage(box));
                    continue;
                }
                if (s == null || y < margin) {
                    if (s != null) { s.endText(); s.close(); }
                    PDPage page = new PDPage(box);
                    doc.addPage(page);
                    s = new PDPageContentStream(doc, page);
                    s.beginText();
                    s.setFont(font, size);
                    y = box.getHeight() - margin;
                    s.newLineAtOffset(margin, y);
                } else s.newLineAtOffset(0, -leading);
                s.showText(line);
                y -= leading;
            }
            if (s != null) { s.endText(); s.close(); }
            if (doc.getNumberOfPages() == 0) doc.addPage(new PDPage(box));
            doc.save(out);
            return out.toByteArray();
        }
    }

    /** The line without the characters the font cannot show (tabs become spaces). */
    private static String encodable(PDFont font, String line) {
        StringBuilder sb = new StringBuilder();
        line.replace('\t', ' ').codePoints().forEach(cp -> {
            String ch = new String(Character.toChars(cp));
            if (Character.isISOControl(cp)) return;
            try {
                font.encode(ch);
                sb.append(ch);
            } catch (IOException | IllegalArgumentException e) {
                // no glyph for it: left out
            }
        });
        return sb.toString();
    }

    private static List<String> wrap(PDFont font, String line, float size, float width) throws IOException {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        for (int i = 0; i < line.length(); ) {
            int cp = line.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            if (cur.length() > 0 && font.getStringWidth(cur + ch) / 1000 * size > width) {
                out.add(cur.toString());
                cur.setLength(0);
            }
            cur.append(ch);
            i += ch.length();
        }
        out.add(cur.toString());
        return out;
    }
}
