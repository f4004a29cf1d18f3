/*
 * Recognizes a GIF by content rather than extension: the first three bytes must read G, I, F. A
 * file shorter than three bytes, or one that cannot be opened, counts as not a GIF.
 */
package com.prisario.videoeditor.utils;

import java.io.FileInputStream;

public class MediaPathUtils {
    public static boolean isGif(String path) {
        int BYTE_LEN = 3;
        FileInputStream is = null;
        byte[] b = new byte[BYTE_LEN];
        try {
            is = new FileInputStream(path);
            int read = is.read(b);
            is.close();
            if (read != BYTE_LEN) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        if (b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return true;
        }

        return false;
    }
}
