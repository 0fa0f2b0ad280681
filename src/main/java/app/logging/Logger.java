/*
 * Sink that LogUtil forwards formatted messages and throwables to.
 */
package app.logging;

public interface Logger {
   void error(String message, Throwable throwable);

   void log(String message);

   void setTag(String tag);
}
