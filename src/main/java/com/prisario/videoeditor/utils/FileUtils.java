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
    private static final Object LOCK = new Object();

    /**
     * Looks up the audio row whose _data column equals the absolute path, and the first match
     * wins. With no match, a row holding only the path is inserted so that a content URI exists.
     * The insert may still return null.
     */
    private static Uri queryAudioUri(Context paramContext, File paramFile) {
        String str = paramFile.getAbsolutePath();
        ContentResolver localContentResolver = paramContext.getContentResolver();
        Uri localUri2 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] arrayOfString1 = {"_id"};
        String[] arrayOfString2 = new String[1];
        arrayOfString2[0] = str;
        Cursor localCursor = localContentResolver.query(localUri2, arrayOfString1, "_data=? ", arrayOfString2, null);
        Uri localUri1 = null;
        if (localCursor != null) {
            if (localCursor.moveToFirst()) {
                int i = localCursor.getInt(localCursor.getColumnIndex("_id"));
                localUri1 = Uri.withAppendedPath(Uri.parse("content://media/external/audio/media"), i + "");
            }
            localCursor.close();
        }
        if (localUri1 == null) {
            ContentValues localContentValues = new ContentValues();
            localContentValues.put("_data", str);
            localUri1 = paramContext.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, localContentValues);
        }
        return localUri1;
    }

    @SuppressLint({"SwitchIntDef"})
    public static Uri getFileUri(Context paramContext, String paramString, File paramFile) {
        if (paramContext == null) {
            Log.e("FileUtil", "getFileUri current activity is null.");
            return null;
        }
        if ((paramFile == null) || (!paramFile.exists())) {
            Log.e("FileUtil", "getFileUri file is null or not exists.");
            return null;
        }
        Uri localUri = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            localUri = Uri.fromFile(paramFile);
        } else {
            if (TextUtils.isEmpty(paramString)) {
                paramString = "*/*";
            }
            switch (paramString) {
                case "image/*":
                    localUri = queryImageUri(paramContext, paramFile);
                    break;
                case "video/*":
                    localUri = queryVideoUri(paramContext, paramFile);
                    break;
                case "audio/*":
                    localUri = queryAudioUri(paramContext, paramFile);
                    break;
                case "*/*":
                    localUri = queryFileUri(paramContext, paramFile);
                    break;
            }
        }
        return localUri != null ? localUri : toFileUri(paramFile);
    }

    /**
     * The suffixed path is returned whether or not the rename succeeded.
     */
    public static String appendSuffix(String paramString) {
        File localFile1 = new File(paramString);
        String str = paramString + "_acmesoft";
        File localFile2 = new File(str);
        localFile1.renameTo(localFile2);
        return str;
    }

    /**
     * Asks the media scanner, through a broadcast, to index this single path.
     */
    public static void notifyMediaStore(Context paramContext, String paramString) {
        Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        localIntent.setData(Uri.fromFile(new File(paramString)));
        paramContext.sendBroadcast(localIntent);
    }

    /**
     * Writes the bitmap as PNG and replaces any existing file at the path. PNG is lossless, so the
     * quality value 90 has no effect.
     */
    public static void saveBitmap(Bitmap paramBitmap, String paramString) {
        if ((paramBitmap == null) || (paramBitmap.isRecycled())) {
            LogUtils.error("FileUtil", "图片为空，保存失败");
            return;
        }
        File localFile = new File(paramString);
        if (localFile.exists()) {
            localFile.delete();
        }
        try {
            FileOutputStream localFileOutputStream = new FileOutputStream(localFile);
            paramBitmap.compress(Bitmap.CompressFormat.PNG, 90, localFileOutputStream);
            localFileOutputStream.flush();
            localFileOutputStream.close();
            LogUtils.info("FileUtil", "已经保存");
            // After a successful save the bitmap is recycled, so callers must not draw or reuse
            // it.
            paramBitmap.recycle();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Children are deleted first because File.delete only removes empty directories. Failed
     * deletions are not reported.
     */
    public static void deleteFile(File paramFile) {
        if ((paramFile == null) || (!paramFile.exists())) {
            return;
        }
        LogUtils.debug("FileUtil", "file.exists()====" + paramFile.exists() + ", file.canWrite()===" + paramFile.canWrite());
        if (paramFile.isDirectory()) {
            File[] arrayOfFile = paramFile.listFiles();
            if (arrayOfFile != null) {
                int i = 0;
                int j = arrayOfFile.length;
                while (i < j) {
                    deleteFile(arrayOfFile[i]);
                    i += 1;
                }
            }
        }
        paramFile.delete();
    }

    /**
     * Creates a directory when the path ends with the separator, otherwise an empty file, and
     * creates missing parents first. An existing entry is kept unless the flag is true; then it is
     * deleted and created again.
     */
    public static void prepareFile(String paramString, boolean paramBoolean) {
        // The lock keeps the exists, delete and create steps of two threads in this process from
        // interleaving.
        synchronized (LOCK) {
            File localFile = new File(paramString);
            boolean bool = paramString.endsWith(File.separator);
            if (localFile.exists()) {
                if (!paramBoolean) {
                    return;
                }
                deleteFile(localFile);
            }
            File parentFile = localFile.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            try {
                if (bool) {
                    localFile.mkdir();
                } else {
                    localFile.createNewFile();
                }
                return;
            } catch (IOException e) {
                LogUtils.debug("IOException", "IOException===" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Same lookup as the typed queries, but in the generic Files table and without inserting. It
     * returns null when the path is not indexed, and getFileUri then falls back to a file URI.
     */
    private static Uri queryFileUri(Context paramContext, File paramFile) {
        String str = paramFile.getAbsolutePath();
        ContentResolver localContentResolver = paramContext.getContentResolver();
        Uri localUri = MediaStore.Files.getContentUri("external");
        Uri resultUri = null;
        String[] arrayOfString1 = {"_id"};
        String[] arrayOfString2 = new String[1];
        arrayOfString2[0] = str;
        Cursor localCursor = localContentResolver.query(localUri, arrayOfString1, "_data=? ", arrayOfString2, null);
        if (localCursor != null) {
            if (localCursor.moveToFirst()) {
                resultUri = MediaStore.Files.getContentUri("external", localCursor.getInt(localCursor.getColumnIndex("_id")));
            }
            localCursor.close();
        }
        return resultUri;
    }

    /**
     * From API 24 on, this calls the StrictMode method disableDeathOnFileUriExposure through
     * reflection, so handing out a file URI does not end the process. If the call fails, that is
     * only logged.
     */
    @SuppressLint({"PrivateApi"})
    private static Uri toFileUri(File paramFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                StrictMode.class.getDeclaredMethod("disableDeathOnFileUriExposure").invoke(null);
            } catch (Exception localException) {
                Log.e("FileUtil", Log.getStackTraceString(localException));
            }
        }
        return Uri.parse("file://" + paramFile.getAbsolutePath());
    }

    /**
     * Removes the media store's rows for the path, e.g. after the file was deleted or renamed.
     */
    public static void removeFromMediaStore(Context context, String path) {
        context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_data=?", new String[]{path});
    }

    /**
     * The scan runs asynchronously, and the callback only logs the path and the resulting URI.
     */
    public static void scanFile(Context paramContext, String paramString) {
        MediaScannerConnection.scanFile(paramContext, new String[]{paramString}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String paramAnonymousString, Uri paramAnonymousUri) {
                LogUtils.info("ExternalStorage", "Scanned " + paramAnonymousString + ":");
                LogUtils.info("ExternalStorage", "-> uri=" + paramAnonymousUri);
            }
        });
    }

    /**
     * An mp3 file can be cut by copying its frames, without decoding.
     */
    public static boolean canCutLossless(String path) {
        return path != null && path.endsWith(".mp3") && isMp3File(path);
    }

    public static String getFilePath(String path) {
        return new File(path).getAbsolutePath();
    }

    public static boolean isValidAudio(String paramString) {
        return (paramString != null) && (!paramString.isEmpty()) && ((!paramString.endsWith(".mp3")) || (isMp3File(paramString)));
    }

    private static Uri queryImageUri(Context paramContext, File paramFile) {
        String str = paramFile.getAbsolutePath();
        ContentResolver localContentResolver = paramContext.getContentResolver();
        Uri localUri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] arrayOfString1 = {"_id"};
        String[] arrayOfString2 = new String[1];
        arrayOfString2[0] = str;
        Cursor localCursor = localContentResolver.query(localUri2, arrayOfString1, "_data=? ", arrayOfString2, null);
        Uri localUri1 = null;
        if (localCursor != null) {
            if (localCursor.moveToFirst()) {
                int i = localCursor.getInt(localCursor.getColumnIndex("_id"));
                localUri1 = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), i + "");
            }
            localCursor.close();
        }
        if (localUri1 == null) {
            ContentValues localContentValues = new ContentValues();
            localContentValues.put("_data", str);
            localUri1 = paramContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
        }
        return localUri1;
    }

    /**
     * The filter is used as a visitor: every entry, directories included, becomes a MediaItem and
     * is accepted. When dir cannot be listed, the filter never runs and the list comes back empty.
     */
    public static List<MediaItem> getMediaItems(File dir) {
        final List<MediaItem> itemList = new ArrayList<MediaItem>();

        // One retriever is shared by all entries and released after the listing.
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
                    mmr.setDataSource(file.getPath());
                    duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A file the retriever cannot open gets a duration of 0.
                    duration = "0";
                }

                // A missing, empty or literal "null" duration leaves the item's default value.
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
     * Returns true when any track's MIME type starts with "audio/mpeg".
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

    private static Uri queryVideoUri(Context paramContext, File paramFile) {
        String str = paramFile.getAbsolutePath();
        ContentResolver localContentResolver = paramContext.getContentResolver();
        Uri localUri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] arrayOfString1 = {"_id"};
        String[] arrayOfString2 = new String[1];
        arrayOfString2[0] = str;
        Cursor localCursor = localContentResolver.query(localUri2, arrayOfString1, "_data=? ", arrayOfString2, null);
        Uri localUri1 = null;
        if (localCursor != null) {
            if (localCursor.moveToFirst()) {
                int i = localCursor.getInt(localCursor.getColumnIndex("_id"));
                localUri1 = Uri.withAppendedPath(Uri.parse("content://media/external/video/media"), i + "");
            }
            localCursor.close();
        }
        if (localUri1 == null) {
            ContentValues localContentValues = new ContentValues();
            localContentValues.put("_data", str);
            localUri1 = paramContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);
        }
        return localUri1;
    }


    /**
     * Path form of deleteFile. Null or empty paths and missing files are ignored, and children are
     * deleted before their directory.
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

        List<MediaItem> itemList = new ArrayList<MediaItem>();
        // 得到该资源文件夹下面的子资源
        // 注意里面传递的是 绝对地址
        File file = new File(abripath);
        itemList = getMediaItems(file);
        return itemList;
    }
}
