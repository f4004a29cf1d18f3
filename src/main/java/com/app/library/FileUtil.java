/*
 * Creates files or folders from a path string and pulls names out of paths. createFile runs under
 * one class-wide lock, so two callers never interleave their delete and create steps; its failures
 * are logged through Logger, not returned.
 */
package com.app.library;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class FileUtil {
    private static final Object LOCK = new Object();


    /**
     * A path ending in the separator becomes a folder, anything else an empty file; override true
     * deletes an existing entry first, and override false leaves it untouched.
     */
    public static void createFile(String path, boolean override) {
        synchronized (LOCK) {
            File file = new File(path);
            boolean isFolder = path.endsWith(File.separator);
            if (file.exists()) {
                if (!override) {
                    return;
                } else {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
            }
            File parent = file.getParentFile();
            // A relative path with no parent gives null here, so no folder is made.
            if (parent != null && !parent.exists()) {
                //noinspection ResultOfMethodCallIgnored
                parent.mkdirs();
            }
            try {
                if (isFolder) {
                    //noinspection ResultOfMethodCallIgnored
                    file.mkdir();
                } else {
                    //noinspection ResultOfMethodCallIgnored
                    file.createNewFile();
                }
            } catch (IOException e) {
                Logger.logError("FileUtil", e);
            }

        }
    }




    /**
     * A null path counts as absent.
     */
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Drops the folder part and the last extension: "/a/b/photo.tar.gz" gives "photo.tar"; null,
     * empty or folder paths give "".
     */
    public static String getFileNameWithoutExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (path.endsWith(File.separator)) {
            return "";
        }
        int fDot = 0;
        int spIndex = path.lastIndexOf(File.separatorChar);
        if (spIndex < 0 || spIndex == path.length() - 1) {
            // no separator: the name starts at the first character
            fDot = -1;
        } else {
            fDot = spIndex;
        }
        int index = path.lastIndexOf(".");
        // A dot at or before the last separator lies in a folder name, so the name runs to the
        // end: "/a/b.c/readme" gives "readme".
        if (index <= fDot) {
            index = path.length();
        }
        return path.substring(fDot + 1, index);
    }

    /**
     * The part of the path after the last separator.
     */
    public static String getFileName(String path) {
        // With no separator lastIndexOf gives -1, so the whole path comes back; a null path
        // throws.
        return path.substring(path.lastIndexOf(File.separatorChar) + 1);
    }
}
