package com.prisario.videoeditor.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.prisario.mediasdk.common.utils.EmptyUtils;
import com.prisario.videoeditor.entity.MediaItem;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    /**
     * Serializes prepareFile across threads, so one caller's delete-and-recreate cannot interleave
     * with another caller's checks on the same path.
     */
    private static final Object LOCK = new Object();

    /**
     * The _id of the first row whose _data equals the absolute path is appended to the audio media
     * base. When no row matches, a new row holding only that path is inserted. insert may return
     * null, which getFileUri turns into a file URI.
     */
    private static Uri queryAudioUri(Context context, File file) {
        String path = file.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        Uri tableUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {"_id"};
        String[] selectionArgs = new String[1];
        selectionArgs[0] = path;
        Cursor cursor = resolver.query(tableUri, projection, "_data=? ", selectionArgs, null);
        Uri uri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                uri = Uri.withAppendedPath(Uri.parse("content://media/external/audio/media"), id + "");
            }
            cursor.close();
        }
        if (uri == null) {
            ContentValues values = new ContentValues();
            values.put("_data", path);
            uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        }
        return uri;
    }

    @SuppressLint({"SwitchIntDef"})
    public static Uri getFileUri(Context context, String mimeType, File file) {
        if (context == null) {
            Log.e("FileUtil", "getFileUri current activity is null.");
            return null;
        }
        if ((file == null) || (!file.exists())) {
            Log.e("FileUtil", "getFileUri file is null or not exists.");
            return null;
        }
        Uri uri = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            if (TextUtils.isEmpty(mimeType)) {
                mimeType = "*/*";
            }
            switch (mimeType) {
                case "image/*":
                    uri = queryImageUri(context, file);
                    break;
                case "video/*":
                    uri = queryVideoUri(context, file);
                    break;
                case "audio/*":
                    uri = queryAudioUri(context, file);
                    break;
                case "*/*":
                    uri = queryFileUri(context, file);
                    break;
            }
        }
        return uri != null ? uri : toFileUri(file);
    }

    /**
     * Renames the file to the path plus a fixed suffix and returns the suffixed path whether or
     * not renameTo succeeded.
     */
    public static String appendSuffix(String path) {
        File file = new File(path);
        String newPath = path + "_acmesoft";
        File newFile = new File(newPath);
        file.renameTo(newFile);
        return newPath;
    }

    public static void notifyMediaStore(Context context, String path) {
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }

    /**
     * Writes the bitmap as PNG and replaces any existing file. PNG is lossless, so the quality
     * value 90 has no effect.
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        if ((bitmap == null) || (bitmap.isRecycled())) {
            LogUtils.error("FileUtil", "图片为空，保存失败");
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            LogUtils.info("FileUtil", "已经保存");
            // The bitmap is recycled only after a successful write, so callers must not draw it
            // afterwards. After an exception it stays usable.
            bitmap.recycle();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth-first: children go before their directory because File.delete fails on a
     * non-empty directory. A null or missing file returns at once.
     */
    public static void deleteFile(File file) {
        if ((file == null) || (!file.exists())) {
            return;
        }
        LogUtils.debug("FileUtil", "file.exists()====" + file.exists() + ", file.canWrite()===" + file.canWrite());
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null when the directory cannot be read, and then only the delete
            // attempt below runs.
            if (children != null) {
                int i = 0;
                int j = children.length;
                while (i < j) {
                    deleteFile(children[i]);
                    i += 1;
                }
            }
        }
        file.delete();
    }

    /**
     * Makes sure the path exists as an empty file or directory. An existing entry is kept unless
     * recreate is true, in which case it is first deleted recursively. Missing parents are
     * created.
     */
    public static void prepareFile(String path, boolean recreate) {
        synchronized (LOCK) {
            File file = new File(path);
            // Whether the path is a directory comes from the raw string, because File drops a
            // trailing separator. For example, "/a/b/" makes directory b and "/a/b.txt" makes an
            // empty file.
            boolean isDir = path.endsWith(File.separator);
            if (file.exists()) {
                if (!recreate) {
                    return;
                }
                deleteFile(file);
            }
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            try {
                if (isDir) {
                    file.mkdir();
                } else {
                    file.createNewFile();
                }
                return;
            } catch (IOException e) {
                LogUtils.debug("IOException", "IOException===" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the absolute path in the generic files table. Unlike the typed lookups it inserts
     * nothing, so a file the media store does not hold yields null and getFileUri falls back to a
     * file URI.
     */
    private static Uri queryFileUri(Context context, File file) {
        String path = file.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        Uri tableUri = MediaStore.Files.getContentUri("external");
        Uri resultUri = null;
        String[] projection = {"_id"};
        String[] selectionArgs = new String[1];
        selectionArgs[0] = path;
        Cursor cursor = resolver.query(tableUri, projection, "_data=? ", selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                resultUri = MediaStore.Files.getContentUri("external", cursor.getInt(cursor.getColumnIndex("_id")));
            }
            cursor.close();
        }
        return resultUri;
    }

    @SuppressLint({"PrivateApi"})
    private static Uri toFileUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                StrictMode.class.getDeclaredMethod("disableDeathOnFileUriExposure").invoke(null);
            } catch (Exception e) {
                Log.e("FileUtil", Log.getStackTraceString(e));
            }
        }
        return Uri.parse("file://" + file.getAbsolutePath());
    }

    /**
     * Removes the media store's rows for the path, e.g. after the file was deleted or renamed.
     */
    public static void removeFromMediaStore(Context context, String path) {
        // The match on _data is exact, so the path must be in the form the media store holds, such
        // as the absolute path that getFileUri inserts.
        context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_data=?", new String[]{path});
    }

    public static void scanFile(Context context, String path) {
        // Scanning is asynchronous. With a null mime type array the scanner infers the type from
        // the extension, and the callback only logs the result.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String scannedPath, Uri uri) {
                LogUtils.info("ExternalStorage", "Scanned " + scannedPath + ":");
                LogUtils.info("ExternalStorage", "-> uri=" + uri);
            }
        });
    }

    /**
     * An mp3 file can be cut by copying its frames, without decoding.
     */
    public static boolean canCutLossless(String path) {
        // The extension test runs first, so isMp3File opens only files named .mp3.
        return path != null && path.endsWith(".mp3") && isMp3File(path);
    }

    public static String getFilePath(String path) {
        return new File(path).getAbsolutePath();
    }

    public static boolean isValidAudio(String path) {
        // Null and empty paths are invalid. Paths not ending in .mp3 pass without being opened,
        // and .mp3 paths must hold an MPEG audio track. For example, "clip.wav" gives true and a
        // "clip.mp3" with no such track gives false. The suffix test is case-sensitive.
        return (path != null) && (!path.isEmpty()) && ((!path.endsWith(".mp3")) || (isMp3File(path)));
    }

    /**
     * Same lookup-then-insert as queryAudioUri, against the images table.
     */
    private static Uri queryImageUri(Context context, File file) {
        String path = file.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        Uri tableUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {"_id"};
        String[] selectionArgs = new String[1];
        selectionArgs[0] = path;
        Cursor cursor = resolver.query(tableUri, projection, "_data=? ", selectionArgs, null);
        Uri uri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                uri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), id + "");
            }
            cursor.close();
        }
        if (uri == null) {
            ContentValues values = new ContentValues();
            values.put("_data", path);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return uri;
    }

    /**
     * listFiles is used only to visit each entry, and the array it returns is unused. The filter
     * builds one MediaItem per entry, directories included, and adds it to itemList. One retriever
     * serves every file and is released after the walk. If dir cannot be listed, the filter never
     * runs and the list is empty.
     */
    public static List<MediaItem> getMediaItems(File dir) {
        final List<MediaItem> itemList = new ArrayList<MediaItem>();

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();

        dir.listFiles(new FileFilter() {
            public boolean accept(File file) {
                if (file == null) {
                    return false;
                }
                MediaItem item = new MediaItem();
                item.path = file.getPath();
                item.title = file.getName();
                item.date_modify = file.lastModified();
                String duration = null;

                try {
                    // A file the retriever cannot open gets duration "0" and so a duration of 0. A
                    // file that opens but has no duration metadata leaves item.duration at its
                    // default.
                    mmr.setDataSource(file.getPath());
                    duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                } catch (Exception e) {
                    e.printStackTrace();
                    duration = "0";
                }

                if (duration != null && !duration.equals("") && !duration.equals("null")) {
                    item.duration = Long.valueOf(duration);
                }

                if (itemList != null) {
                    itemList.add(item);
                }

                LogUtils.debug("FILTER---", "item===" + item.toString());

                return true;
            }
        });

        try {
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return itemList;
    }

    /**
     * Returns true at the first track whose mime type starts with audio/mpeg. Once the loop is
     * reached, the extractor is released in finally on both the true and the false path.
     */
    public static boolean isMp3File(String path) {
        MediaExtractor extractor = null;
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            int numTracks = extractor.getTrackCount();
            MediaFormat format;
            String mime;
            for (int i = 0; i < numTracks; ++i) {
                format = extractor.getTrackFormat(i);
                mime = format.getString(MediaFormat.KEY_MIME);

                if (mime.startsWith("audio/mpeg")) {
                    return true;
                }
            }
        } finally {
            extractor.release();
        }
        return false;
    }

    /**
     * Same lookup-then-insert as queryAudioUri, against the video table.
     */
    private static Uri queryVideoUri(Context context, File file) {
        String path = file.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        Uri tableUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {"_id"};
        String[] selectionArgs = new String[1];
        selectionArgs[0] = path;
        Cursor cursor = resolver.query(tableUri, projection, "_data=? ", selectionArgs, null);
        Uri uri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                uri = Uri.withAppendedPath(Uri.parse("content://media/external/video/media"), id + "");
            }
            cursor.close();
        }
        if (uri == null) {
            ContentValues values = new ContentValues();
            values.put("_data", path);
            uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        return uri;
    }


    /**
     * Path form of deleteFile(File), with the same depth-first order. A null or empty path returns
     * without touching the disk.
     */
    public static void deleteFile(String filePath) {
        if (EmptyUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        LogUtils.debug("FileUtil", "file.exists()====" + file.exists() + ", file.canWrite()===" + file.canWrite());
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File file1 : files) {
                    Log.i("test", file1.getPath());
                    deleteFile(file1.getPath());
                }
            }
        }
        file.delete();
    }

    // 枚举此文件夹下的文件
    public static List<MediaItem> listMediaItems(String abripath) {

        // The empty list created here is replaced by the result of getMediaItems, so the method
        // only turns the absolute path into a File.
        List<MediaItem> itemList = new ArrayList<MediaItem>();
        // 得到该资源文件夹下面的子资源
        // 注意里面传递的是 绝对地址
        File file = new File(abripath);
        itemList = getMediaItems(file);
        return itemList;
    }
}
