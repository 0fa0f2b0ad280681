// Stand-in for ML Kit's on-device translator (com.google.mlkit:translate is not served, and its
// models are downloaded at run time, which cannot happen here). Translation.getClient gives a
// Chinese/English Translator: downloadModelIfNeeded records both languages' models as present for
// this process (there is nothing to fetch, so the download conditions gate nothing); translate
// refuses while a model is missing, as ML Kit does, and otherwise swaps words through a small
// glossary, leaving words outside it as they are.
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.model.DownloadConditions;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Translation {
    private static final String[][] GLOSSARY = {
        {"你好", "hello"}, {"谢谢", "thank you"}, {"文档", "document"}, {"文件", "file"}, {"图片", "picture"},
        {"扫描", "scan"}, {"文字", "text"}, {"识别", "recognition"}, {"翻译", "translate"}, {"日期", "date"},
        {"姓名", "name"}, {"地址", "address"}, {"电话", "phone"}, {"合同", "contract"}, {"发票", "invoice"},
        {"金额", "amount"}, {"页面", "page"}, {"签名", "signature"}, {"我们", "we"}, {"你", "you"}, {"我", "I"},
        {"是", "is"}, {"的", "of"}, {"和", "and"}, {"今天", "today"}, {"明天", "tomorrow"}, {"会议", "meeting"},
        {"学生", "student"}, {"老师", "teacher"}, {"考试", "exam"}, {"公司", "company"}, {"中国", "China"}
    };

    private static final Set<String> downloaded = ConcurrentHashMap.newKeySet();

    private Translation() {}

    public static Translator getClient(TranslatorOptions options) {
        String source = options.getSourceLanguage(), target = options.getTargetLanguage();
        return new Translator() {
            @Override
            public Task<Void> downloadModelIfNeeded(DownloadConditions conditions) {
                // The download conditions are ignored and nothing is fetched, unlike ML Kit, which
                // downloads models only when the conditions allow. After this call, both languages
                // count as present for every client in this process.
                downloaded.add(source);
                downloaded.add(target);
                return Tasks.forResult(null);
            }

            @Override
            public Task<String> translate(String text) {
                if (!downloaded.contains(source) || !downloaded.contains(target)) {
                    return Tasks.forException(new MlKitException("Translation model is not downloaded: " + source + " -> " + target,
                            MlKitException.NOT_FOUND));
                }
                // Any source other than Chinese goes to toChinese, whatever the target. Words are
                // swapped through the glossary rather than translated by a model as in ML Kit.
                return Tasks.forResult(TranslateLanguage.CHINESE.equals(source) ? toEnglish(text) : toChinese(text));
            }
        };
    }

    private static String toEnglish(String text) {
        String out = text;
        String[][] byLength = GLOSSARY.clone();
        java.util.Arrays.sort(byLength, Comparator.comparingInt((String[] e) -> e[0].length()).reversed());
        // Entries are applied longest first, so "你好我们" becomes " hello  we " before "你" or "我" can
        // split it. The spaces are then collapsed and trimmed, giving "hello we".
        for (String[] e : byLength) out = out.replace(e[0], " " + e[1] + " ");
        StringBuilder lines = new StringBuilder();
        for (String line : out.replaceAll(" {2,}", " ").split("\n", -1)) {
            if (lines.length() > 0) lines.append('\n');
            lines.append(line.trim());
        }
        return lines.toString();
    }

    private static String toChinese(String text) {
        Map<String, String> map = new HashMap<>();
        for (String[] e : GLOSSARY) map.put(e[1].toLowerCase(), e[0]);
        StringBuilder out = new StringBuilder();
        Matcher m = Pattern.compile("[A-Za-z']+|[^A-Za-z']+").matcher(text);
        while (m.find()) {
            String part = m.group(), zh = map.get(part.toLowerCase());
            out.append(zh != null ? zh : part.isBlank() ? "" : part);
        }
        return out.toString();
    }
}
