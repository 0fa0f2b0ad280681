/*
 * Static logging front end: each public call checks the message level against the shared threshold
 * in shouldLog, builds a string with the current thread id and an optional tag, and hands it
 * through log2, logThrowable or logWithThrowable to the replaceable Logger, which by default
 * writes to the Android system log. Levels used here run from 0 for trace through 1 debug and 2
 * warn to 4 error. Until init runs, both DebugSwitch flags stay false, so the fallback warn
 * methods take the system-log path. startTrace and endTrace share two maps keyed by a generated id
 * to time a named span.
 */
package app.logging;

import android.content.Context;
import android.util.Log;

import com.xiaomi.push.DebugSwitch;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class LogUtil {
   public static Context context;
   public static boolean debugEnabled = false;
   public static boolean consoleLogEnabled = false;
   /**
    * Threshold: messages below it are dropped; the default of 2 lets warn and error through but
    * not debug or trace.
    */
   public static int level = 2;
   /**
    * The process id keeps tags from different processes apart in the system log.
    */
   public static String tag = "XMPush-" + android.os.Process.myPid();
   /**
    * Must stay after tag: static fields initialise in order, and DefaultLogger copies tag in its
    * constructor, so a later change to tag doesn't reach it.
    */
   public static Logger logger = new LogUtil.DefaultLogger();
   /**
    * Trace start times and names keyed by the id startTrace returns; endTrace removes both
    * entries.
    */
   public static final HashMap<Integer, Long> startTimes = new HashMap<>();
   public static final HashMap<Integer, String> startNames = new HashMap<>();
   public static final Integer invalidId = -1;
   /**
    * incrementAndGet makes the first id 2, so early ids stay apart from invalidId.
    */
   public static AtomicInteger idGenerator = new AtomicInteger(1);

   public static void debugFormat(String debugContent, Object... formatArgs) {
      if (shouldLog(1)) {
         String message = formatMessage(debugContent, formatArgs);
         log2(1, message);
      }

   }

   public static void debugTagged(String tag, String content) {
      if (shouldLog(1)) {
         String message = formatTagged(tag, content);
         log2(1, message);
      }

   }

   public static void error(String errContent) {
      if (shouldLog(4)) {
         String message = withPrefix(errContent);
         log2(4, message);
      }

   }

   public static void errorTagged(String tag, String content) {
      if (shouldLog(4)) {
         String message = formatTagged(tag, content);
         log2(4, message);
      }

   }

   /**
    * Logs the throwable with an empty message and no thread prefix.
    */
   public static void errorThrowable(Throwable t) {
      if (shouldLog(4)) {
         logThrowable(4, t);
      }

   }

   public static void errorWithThrowable(String message, Throwable t) {
      if (shouldLog(4)) {
         logWithThrowable(4, withPrefix(message), t);
      }

   }

   /**
    * Produces "[Tid:7] [x] 1a" for message "x" and args 1, "a" on thread 7; args are joined with
    * no separator, and a null or empty array adds nothing.
    */
   public static String formatMessage(String message, Object... args) {
      StringBuilder sb = new StringBuilder();
      sb.append("[Tid:");
      sb.append(Thread.currentThread().getId());
      sb.append("] ");
      sb.append("[");
      sb.append(message);
      sb.append("] ");
      if (args != null && args.length > 0) {
         for (Object value : args) {
            sb.append(value);
         }
      }

      return sb.toString();
   }

   public static String formatTag(String tag, String content) {
      StringBuilder sb = new StringBuilder();
      sb.append("[");
      sb.append(tag);
      sb.append("] ");
      sb.append(content);
      return sb.toString();
   }

   /**
    * Thread prefix then tag, e.g. "[Tid:7] [Job] done".
    */
   public static String formatTagged(String tag, String message) {
      StringBuilder sb = new StringBuilder();
      sb.append(threadPrefix());
      sb.append(formatTag(tag, message));
      return sb.toString();
   }

   public static int getLevel() {
      return level;
   }

   public static String getTag() {
      return tag;
   }

   /**
    * Only switches flags on; a false answer from DebugSwitch leaves an earlier true in place.
    */
   public static void init(Context ctx) {
      context = ctx;
      if (DebugSwitch.isDebuggable(context)) {
         debugEnabled = true;
      }

      if (DebugSwitch.isConsoleLogOn()) {
         consoleLogEnabled = true;
      }

   }

   public static boolean isDebugBuild() {
      return false;
   }

   /**
    * Same comparison as shouldLog, so messages that pass there reach logger.log.
    */
   public static void log2(int level, String message) {
      if (level >= getLevel()) {
         logger.log(message);
      } else if (isDebugBuild()) {
         Log.d("MyLog", "-->log(" + level + "): " + message);
      }

   }

   public static void logThrowable(int level, Throwable t) {
      if (level >= getLevel()) {
         logger.error("", t);
      } else if (isDebugBuild()) {
         Log.w("MyLog", "-->log(" + level + "): ", t);
      }

   }

   public static void logWithThrowable(int level, String message, Throwable t) {
      if (level >= getLevel()) {
         logger.error(message, t);
      } else if (isDebugBuild()) {
         Log.w("MyLog", "-->log(" + level + "): " + message, t);
      }

   }

   public static void setLevel(int l) {
      if (l < 0 || l > 5) {
         log2(2, "set log level as " + l);
      }

      level = l;
   }

   public static void setLogger(Logger logger) {
      LogUtil.logger = logger;
   }

   // A message is logged when it reaches the current level, or always in a debug build.
   public static boolean shouldLog(int msgLevel) {
      boolean result;
      if (msgLevel < getLevel() && !isDebugBuild()) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   /**
    * Active only at threshold 1 or below; otherwise returns invalidId, which endTrace ignores
    * because it was never stored.
    */
   public static Integer startTrace(String traceName) {
      if (getLevel() <= 1) {
         Integer id = idGenerator.incrementAndGet();
         Long now = System.currentTimeMillis();
         startTimes.put(id, now);
         startNames.put(id, traceName);
         StringBuilder sb = new StringBuilder();
         sb.append(traceName);
         sb.append(" starts");
         logger.log(sb.toString());
         return id;
      } else {
         return invalidId;
      }
   }

   /**
    * Level 0 passes only when the threshold has been set to 0.
    */
   public static void trace(String traceContent) {
      if (shouldLog(0)) {
         String message = withPrefix(traceContent);
         log2(0, message);
      }

   }

   public static String threadPrefix() {
      StringBuilder sb = new StringBuilder();
      sb.append("[");
      sb.append("Tid:");
      sb.append(Thread.currentThread().getId());
      sb.append("] ");
      return sb.toString();
   }

   public static void verbose(String message) {
      if (shouldLog(0)) {
         String m = withPrefix(message);
         log2(1, m);
      }

   }

   public static String withPrefix(String message) {
      StringBuilder sb = new StringBuilder();
      sb.append(threadPrefix());
      sb.append(message);
      return sb.toString();
   }

   public static void warn(String warnContent) {
      if (shouldLog(2)) {
         String message = withPrefix(warnContent);
         log2(2, message);
      }

   }

   public static void warnFormat(String warnContent, Object... formatArgs) {
      if (shouldLog(2)) {
         String message = formatMessage(warnContent, formatArgs);
         log2(2, message);
      }

   }

   public static void warnTagged(String tag, String content) {
      if (shouldLog(2)) {
         String message = formatTagged(tag, content);
         log2(2, message);
      }

   }

   /**
    * Example: a span started at 1000 ms and ended at 1250 ms logs "<name> ends in 250 ms". Unknown
    * or already-ended ids are ignored, so a second call for the same id logs nothing.
    */
   public static void endTrace(Integer id) {
      if (getLevel() <= 1 && startTimes.containsKey(id)) {
         Long start = startTimes.remove(id);
         String traceName = startNames.remove(id);
         long cost = System.currentTimeMillis() - start;
         StringBuilder sb = new StringBuilder();
         sb.append(traceName);
         sb.append(" ends in ");
         sb.append(cost);
         sb.append(" ms");
         logger.log(sb.toString());
      }

   }

   // Writes to the system log unless debug output is enabled; also forwards to the logger when console logging is off.
   public static void fallbackWarnTagged(String tag, String err) {
      if (debugEnabled) {
         warnTagged(tag, err);
      } else {
         Log.w(LogUtil.tag, formatTagged(tag, err));
         if (!consoleLogEnabled) {
            warnTagged(tag, err);
         }
      }

   }

   /**
    * Same routing as fallbackWarnTagged, with only the thread prefix and no tag.
    */
   public static void fallbackWarn(String err) {
      if (debugEnabled) {
         warn(err);
      } else {
         Log.w(LogUtil.tag, withPrefix(err));
         if (!consoleLogEnabled) {
            warn(err);
         }
      }

   }

   /**
    * Sends every message, including errors, to the Android log at verbose priority under its own
    * copy of the tag; level filtering happens in LogUtil before these calls.
    */
   public static class DefaultLogger implements Logger {
      public String tag;

      public DefaultLogger() {
         this.tag = LogUtil.getTag();
      }

      @Override
      public void error(String message, Throwable throwable) {
         Log.v(this.tag, message, throwable);
      }

      @Override
      public void log(String message) {
         Log.v(this.tag, message);
      }

      @Override
      public void setTag(String tag) {
         this.tag = tag;
      }
   }
}
