/*
 * Stand-in OCR engine for the OCR service and ML Kit's on-device text recognizer, neither of which
 * runs here: it hands the image to Debian's tesseract (chi_sim+eng) and reads its TSV answer into
 * blocks of lines of words, each with its text, box and confidence. Used by BackendServer's OCR
 * and by the text-recognizer engine registered under ML Kit's module name.
 */
package com.zalsavo.kuaitutu.stub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TesseractOcr {
    /** A recognised word, or a line of words: text, box (left, top, right, bottom) and confidence 0..1. */
    public static final class Item {
        public final String text;
        public final int left, top, right, bottom;
        public final float confidence;
        public final List<Item> words;

        Item(String text, int left, int top, int right, int bottom, float confidence, List<Item> words) {
            this.text = text; this.left = left; this.top = top; this.right = right; this.bottom = bottom;
            this.confidence = confidence; this.words = words;
        }
    }

    private TesseractOcr() {}

    /** The image's text blocks, each a list of lines in reading order. */
    public static List<List<Item>> recognize(byte[] image) throws IOException {
        Process p = new ProcessBuilder("tesseract", "stdin", "stdout", "-l", "chi_sim+eng", "tsv")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try (OutputStream in = p.getOutputStream()) { in.write(image); }
        byte[] out;
        try (InputStream s = p.getInputStream()) { out = s.readAllBytes(); }
        try {
            if (p.waitFor() != 0) throw new IOException("tesseract exited with " + p.exitValue());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        // level page block par line word left top width height conf text
        Map<String, List<String[]>> lines = new LinkedHashMap<>();
        for (String row : new String(out, StandardCharsets.UTF_8).split("\n")) {
            String[] c = row.split("\t", -1);
            if (c.length < 12 || !c[0].equals("5") || c[11].isBlank()) continue;
            lines.computeIfAbsent(c[2] + "/" + c[3] + "/" + c[4], k -> new ArrayList<>()).add(c);
        }
        Map<String, List<Item>> blocks = new LinkedHashMap<>();
        for (Map.Entry<String, List<String[]>> e : lines.entrySet()) {
            List<Item> words = new ArrayList<>();
            StringBuilder text = new StringBuilder();
            int l = Integer.MAX_VALUE, t = Integer.MAX_VALUE, r = 0, b = 0;
            float conf = 0;
            for (String[] c : e.getValue()) {
                int x = Integer.parseInt(c[6]), y = Integer.parseInt(c[7]), w = Integer.parseInt(c[8]), h = Integer.parseInt(c[9]);
                String word = c[11].trim();
                float wc = Math.max(0f, Float.parseFloat(c[10])) / 100f;
                words.add(new Item(word, x, y, x + w, y + h, wc, List.of()));
                // Chinese runs are split into single-character words; they join without a space
                if (text.length() > 0 && !(isHan(text.codePointBefore(text.length())) && isHan(word.codePointAt(0)))) text.append(' ');
                text.append(word);
                l = Math.min(l, x); t = Math.min(t, y); r = Math.max(r, x + w); b = Math.max(b, y + h);
                conf += wc;
            }
            String block = e.getKey().substring(0, e.getKey().indexOf('/'));
            blocks.computeIfAbsent(block, k -> new ArrayList<>())
                    .add(new Item(text.toString(), l, t, r, b, conf / words.size(), words));
        }
        return new ArrayList<>(blocks.values());
    }

    private static boolean isHan(int cp) {
        return Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN;
    }
}
