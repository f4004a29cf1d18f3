/*
 * Reads text from assets, files and streams, writes text to files, and offers close and
 * transaction helpers. The read and write helpers close what they open through closeQuietly, and
 * their I/O failures are logged through Logger and reported as null or false instead of thrown.
 * copyStream is the shared byte loop, with optional cancellation and progress callbacks, and
 * unlike the others it passes IOException up to its caller.
 */
package com.app.library;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class IOUtil {

    /**
     * Returns null for a null name or when the asset cannot be opened or read; the stream is
     * closed on success and failure alike.
     */
    public static String readAssetFile(Context context, String fileName) {
        if (fileName == null) {
            return null;
        }
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
            return readStream(inputStream);
        } catch (IOException e) {
            Logger.logError("IOUtil", e);
            return null;
        } finally {
            closeQuietly(inputStream);
        }
    }

    public static String readFile(File file) {
        return readFile(file, null);
    }

    /**
     * Only a file that cannot be opened is caught here; read errors are handled in readStream,
     * which also closes the file stream by closing its reader.
     */
    public static String readFile(File file, String charsetName) {
        try {
            return readStream(new FileInputStream(file), charsetName);
        } catch (FileNotFoundException e) {
            Logger.logError("IOUtil", e);
            return null;
        }
    }


    public static String readStream(InputStream inputStream) {
        return readStream(inputStream, null);
    }


    /**
     * Lines are rejoined with "\n", so each line, the last included, ends in a newline and "\r\n"
     * endings become "\n": "a\r\nb" reads as "a\nb\n". An empty stream gives "", a read failure
     * null.
     */
    public static String readStream(InputStream inputStream, String charsetName) {
        String result = null;
        BufferedReader in = null;

        try {
            // A null name means the platform default charset; an unknown name throws an unchecked
            // exception that the IOException catch does not handle.
            Charset charset = charsetName == null ? Charset.defaultCharset() : Charset.forName(charsetName);//字符集
            in = new BufferedReader(new InputStreamReader(inputStream, charset));
            String line;
            StringBuffer buffer = new StringBuffer();
            while ((line = in.readLine()) != null) {
                buffer.append(line).append("\n");
            }
            result = buffer.toString();
        } catch (IOException e) {
            Logger.logError("IOUtil", e);
        } finally {
            // Closing the reader also closes the caller's stream, so the caller cannot read from
            // it afterwards.
            closeQuietly(in);
        }
        return result;
    }

    /**
     * Does nothing for null and logs a failed close instead of throwing, so it can sit in finally
     * blocks without hiding the first error.
     */
    public static final void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.logError("IOUtil", e);
            }
        }
    }

    public static boolean writeFile(String content, File file) {
        return writeFile(content, file, false);
    }

    /**
     * Text is encoded with the platform default charset; append false truncates an existing file.
     * Returns false when the file cannot be opened or written.
     */
    public static boolean writeFile(String content, File file, boolean append) {
        ByteArrayInputStream inputStream = null;
        FileOutputStream fileOutputStream = null;

        try {
            inputStream = new ByteArrayInputStream(content.getBytes());
            fileOutputStream = new FileOutputStream(file, append);
            // With null for both flag and listener, the copy runs to the end with no callbacks.
            IOUtil.copyStream(inputStream, fileOutputStream, null, null);
            return true;
        } catch (IOException e) {
            Logger.logError("IOUtil", e);
            return false;
        } finally {
            IOUtil.closeQuietly(inputStream);
            IOUtil.closeQuietly(fileOutputStream);
        }
    }


    /**
     * Copies in 1024-byte chunks until end of stream. The flag is checked after each read and
     * before its write, so a chunk already read is dropped on cancel. Progress gives each chunk's
     * size, not a running total: a 2500-byte stream read in full chunks reports 1024, 1024, 452. A
     * null stream returns at once, and neither stream is closed here.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream, CancelFlag cancelFlag, ProgressListener progressListener)
            throws IOException {
        if (inputStream == null || outputStream == null) {
            return;
        }
        byte[] buffer = new byte[1024];
        int len = 0;
        boolean notifyProgress = progressListener != null;
        boolean isCancelFlag = cancelFlag != null;
        while ((len = inputStream.read(buffer)) != -1) {
            if (isCancelFlag && cancelFlag.getCancelled()) {
                break;
            }
            outputStream.write(buffer, 0, len);
            if (notifyProgress) {
                progressListener.onProgress(len);
            }
        }
        // The flush also runs after a cancel, so the bytes already written are pushed out.
        outputStream.flush();
    }

    /**
     * Ends the database's transaction, if it is open; failures are ignored.
     */
    public static void endTransaction(SQLiteDatabase database) {
        try {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        } catch (Exception e) {
            Logger.logError("IOUtil", e);
        }
    }
}
