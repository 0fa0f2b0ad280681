/*
 * Turns a payment result string into a map of named fields. The string is split on ';' into
 * segments of the form key={value}, and each value is stored under its key. If parsing throws, a
 * default map with the canceled status is returned and the error is traced against the request.
 */
package app.util;

import app.trace.TraceLog;

import app.pay.PayStatus;

import app.request.PayRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResultParser {
    public static final String KEY_RESULT = "result";
    public static final String KEY_RESULT_STATUS = "resultStatus";
    public static final String KEY_MEMO = "memo";

    public static Map<String, String> parseResult(PayRequest request, String result) {
        // The default map is built first, so the caller still gets resultStatus, memo and result
        // if parseMap throws.
        Map<String, String> map = defaultResult();
        try {
            map = parseMap(result);
        } catch (Throwable th) {
            TraceLog.logError(request, "", "FormatResultEx", th);
        }
        return map;
    }

    /**
     * Returns "?" when nothing matches or when matching throws; a thrown error is logged first.
     */
    public static String extractValue(String content, String key) {
        String pattern = "" + key + "";
        try {
            Matcher matcher = Pattern.compile(pattern).matcher(content);
            if (matcher.find()) {
                return matcher.group(2);
            }
            return "?";
        } catch (Throwable th) {
            Logger.logException(th);
            return "?";
        }
    }

    public static Map<String, String> defaultResult() {
        // The CANCELED code is passed back through fromCode to get the status whose code and memo
        // fill the default map.
        PayStatus status = PayStatus.fromCode(PayStatus.CANCELED.getCode());
        Map<String, String> result = new HashMap<>();
        result.put(KEY_RESULT_STATUS, Integer.toString(status.getCode()));
        result.put(KEY_MEMO, status.getMemo());
        result.put(KEY_RESULT, "");
        return result;
    }

    public static Map<String, String> parseMap(String content) {
        String[] segments = content.split(";");
        Map<String, String> result = new HashMap<>();
        for (String segment : segments) {
            // A segment without "={" makes indexOf return -1 and substring throw, which
            // parseResult catches, discarding the whole partial map.
            String key = segment.substring(0, segment.indexOf("={"));
            result.put(key, extractSegment(segment, key));
        }
        return result;
    }

    public static String extractSegment(String content, String key) {
        String startTag = key + "={";
        // The value runs from just after the first "key={" to the last '}'; for example
        // "memo={ok}" gives start 0+6=6 and end 8, so it returns "ok".
        int start = content.indexOf(startTag) + startTag.length();
        int end = content.lastIndexOf("}");
        return content.substring(start, end);
    }
}
