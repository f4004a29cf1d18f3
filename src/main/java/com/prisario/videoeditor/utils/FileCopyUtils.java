/*
 * Copies a file into a folder or unpacks a zip archive into one, in both cases streaming the bytes
 * through IOUtil.copyStream. Each method creates the destination folders it needs and passes any
 * IOException on to the caller.
 */
package com.prisario.videoeditor.utils;

import com.app.library.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileCopyUtils {

    /**
     * Copies the file into the folder under its own name.
     */
    public static void copy(String path, String dir) throws IOException {
        File source = new File(path);
        // The mkdirs result is ignored, so a folder that cannot be made shows up as the exception
        // from opening the output file.
        new File(dir).mkdirs();
        // A file of the same name already in the folder is overwritten, and both streams are
        // closed even when the copy throws.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(new File(dir, source.getName()))) {
            IOUtil.copyStream(in, out, null, null);
        }
    }

    /**
     * Unpacks the zip into the folder; entries that would land outside it are skipped.
     */
    public static void unzip(String zipPath, String dir) throws IOException {
        File target = new File(dir);
        // The trailing separator makes the prefix test exact: with dir /a/b, an entry resolving to
        // /a/bc/x does not start with /a/b/ and is skipped.
        String root = target.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(target, entry.getName());
                if (!file.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parent folders are made for file entries too, since an archive need not list
                    // a folder before the files in it.
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        // The zip stream only yields the current entry's data here.
                        IOUtil.copyStream(zip, out, null, null);
                    }
                }
            }
        }
    }
}
