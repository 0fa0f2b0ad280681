/*
 * Mutable static tag strings for labelling log messages by area.
 */
package app.logging;

public final class LogTags {
   public static String jobTag = "Job";
   public static String netTag = "Net";
}
