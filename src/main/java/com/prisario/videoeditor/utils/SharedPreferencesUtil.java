/*
 * Static helpers read and write single values and whole lists in one preferences file. Each call
 * looks the file up again. Writes go through apply, and many methods are plain aliases that
 * forward to another with the same behaviour.
 */
package com.prisario.videoeditor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.app.library.AndroidUtil;
import com.prisario.videoeditor.entity.MediaItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's preferences, in the "music_preference" file of the application that
 * AndroidUtil.init was given. Lists are stored as serialized ArrayLists, so their items must be
 * Serializable; a list that is missing or can't be read comes back empty, never null.
 */
public class SharedPreferencesUtil {

    private static SharedPreferences preferences() {
        // AndroidUtil.getContext must already return a context before any method here runs;
        // MODE_PRIVATE keeps the file to this app.
        return AndroidUtil.getContext().getSharedPreferences("music_preference", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after sees the new value, but a failed disk write is not reported.
        preferences().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    /**
     * Same as getInt; the numbered getters and the set/put pairs below forward to one method each
     * and behave identically.
     */
    public static int getInt2(String key, int defValue) {
        return getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static void setInt(String key, int value) {
        putInt(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static boolean getBoolean2(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static float getFloat(String key, float defValue) {
        return preferences().getFloat(key, defValue);
    }

    public static float getFloat2(String key, float defValue) {
        return getFloat(key, defValue);
    }

    public static void putFloat(String key, float value) {
        preferences().edit().putFloat(key, value).apply();
    }

    public static void setFloat(String key, float value) {
        putFloat(key, value);
    }

    public static <T> void putList(String key, List<T> list) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Copying into a new ArrayList means the stored object is always an ArrayList,
            // whatever List was passed, which is what lets getList cast it back; a null list
            // throws here and is only logged.
            out.writeObject(new ArrayList<>(list));
            out.close();
            // NO_WRAP keeps the Base64 text on one line and matches the flag used to decode it in
            // getList.
            setString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            // On any failure, such as an item that is not Serializable, nothing is written and the
            // key keeps its previous value.
            LogUtils.error("SharedPreferencesUtil", "putList " + key + ": " + e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> getList(String key) {
        String text = getString(key, null);
        if (text != null) {
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
                // The cast is unchecked, so a list saved with a different item type only fails
                // later, with ClassCastException, where an element is used.
                return (ArrayList<T>) in.readObject();
            } catch (Exception e) {
                LogUtils.error("SharedPreferencesUtil", "getList " + key + ": " + e);
            }
        }
        // A new list on each call, so callers may change it without touching what is stored.
        return new ArrayList<>();
    }

    /**
     * The Class argument is not used; the result is the same as getList(key), as it is for
     * getDataList and getMediaItemList.
     */
    public static <T> ArrayList<T> getList(String key, Class<T> type) {
        return getList(key);
    }

    public static <T> void saveList(String key, List<T> list) {
        putList(key, list);
    }

    public static <T> ArrayList<T> getDataList(String key, Class<T> type) {
        return getList(key);
    }

    public static <T> void setDataList(String key, List<T> list) {
        putList(key, list);
    }

    public static ArrayList<MediaItem> getMediaItemList(String key) {
        return getList(key);
    }

    public static void setMediaItemList(String key, List<MediaItem> list) {
        putList(key, list);
    }

    /**
     * Durations of downloaded music files in ms, keyed by the file's path; 0 when not yet measured.
     */
    public static long getMusicDuration(String path) {
        // The key holds the whole path, so a moved or renamed file starts again at 0.
        return preferences().getLong("music_duration_" + path, 0L);
    }

    public static void setMusicDuration(String path, long duration) {
        preferences().edit().putLong("music_duration_" + path, duration).apply();
    }

    public static String getMusicVersion() {
        // The empty string is what comes back when no version has been stored.
        return getString("music_version", "");
    }

    public static void setMusicVersion(String version) {
        setString("music_version", version);
    }
}
