/*
 * Turns a throwable's stack trace into a string, with a fixed message for null input or a printing
 * failure.
 */
package com.app.library;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ThrowableUtil {


    /**
     * Printing into a StringWriter captures the whole trace, causes included, as text; the
     * PrintWriter is closed through closeQuietly once the text is taken.
     */
    public static String getStackTrace(Throwable e) {
        if (e == null) {
            return "Unknown error!";
        }
        PrintWriter printWriter = null;
        try {
            StringWriter stringWriter = new StringWriter();
            printWriter = new PrintWriter(stringWriter);
            e.printStackTrace(printWriter);
            return stringWriter.toString();
        } catch (Exception ex) {
            if (Logger.debug) {
                ex.printStackTrace();
            }
        } finally {
            IOUtil.closeQuietly(printWriter);
        }
        return "Unknown error!";
    }
}
