package com.prisario.mediasdk.common.utils;

import java.io.File;
import java.io.IOException;

/** Files and folders of the media SDK. */
public class FileUtils {

    public static boolean createDirs(String dir) {
        File file = new File(dir);
        return file.isDirectory() || file.mkdirs();
    }

    public static boolean createDirectory(String dir) {
        return createDirs(dir);
    }

    /** Creates the file (and its folders) if missing; returns it, or null when it can't be made. */
    public static File createFile(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            if (file.exists() || file.createNewFile()) {
                return file;
            }
        } catch (IOException e) {
            LogUtil.e("FileUtils", "createFile " + path + ": " + e);
        }
        return null;
    }

    /** A new, not yet existing .png file in the folder. */
    public static File newFileIn(String dir) {
        createDirs(dir);
        File file;
        long stamp = System.currentTimeMillis();
        do {
            file = new File(dir, stamp++ + ".png");
        } while (file.exists());
        return file;
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return isFileExists(path);
    }

    /** A readable, non-empty file. */
    public static boolean isMediaFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /** Encoders take only even frame sizes. */
    public static boolean isValidSize(int width, int height) {
        return width % 2 == 0 && height % 2 == 0;
    }
}
