/*
 * Static debug, info and error logging methods; every body is empty.
 */
package app.view.util;

public class LogUtil {

    public static void logDebug(String msg) {
    }

    public static void logInfo(String msg) {
    }

    public static void logError(String msg) {
    }
}
