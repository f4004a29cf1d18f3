package app.core.video.theme.data;

import app.media.util.PathConfig;

import com.app.library.AndroidUtil;
import com.app.library.IOUtil;
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum;
import com.prisario.videoeditor.entity.SlideshowEntity;
import com.prisario.videoeditor.model.download.DownloadManager;
import com.prisario.videoeditor.utils.FileCopyUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The theme catalogue: the list ThemeRequester last fetched, else the one shipped in the assets
 * (theme/themes.json: index, theme, name, type, hot, size). A theme's zip, music and cover are
 * named after its ThemeEnum on the theme server; the zip unpacks into theme/<name>/.
 */
public class ThemeDataHelper {

    /** Their covers ship in the assets and they need no download. */
    private static final List<ThemeEnum> BUILT_IN = Arrays.asList(ThemeEnum.BIRTHDAY_ONE, ThemeEnum.BIRTHDAY_TWO,
            ThemeEnum.VALENTINE_ONE, ThemeEnum.VALENTINE_FOUR);
    private static final String THEME_DIR = PathConfig.editorRoot + "theme" + File.separator;
    public static final int TYPE_HOT = 9;

    public static boolean isBuiltIn(ThemeEnum theme) {
        return BUILT_IN.contains(theme);
    }

    /**
     * Unzips the downloaded archive of the theme in themes whose download key (zip path and index)
     * is key; a failed unzip deletes the archive. Returns whether that theme was unzipped.
     */
    public static boolean unzipDownloaded(List<SlideshowEntity> themes, String key) {
        if (themes != null) {
            for (SlideshowEntity theme : themes) {
                if (!isBuiltIn(theme.getThemeEnum()) && key.equals(theme.getZipPath() + theme.getIndex())) {
                    String savePath = DownloadManager.getSavePath(theme.getZipPath());
                    try {
                        FileCopyUtils.unzip(savePath, theme.getPath());
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        new File(savePath).delete();
                        return false;
                    }
                }
            }
        }
        return false;
    }

    public static List<SlideshowEntity> getThemes() {
        return getThemes(-1);
    }

    /**
     * The themes of one type; TYPE_HOT gives those marked hot and -1 all of them.
     */
    public static List<SlideshowEntity> getThemes(int type) {
        List<SlideshowEntity> themes = new ArrayList<>();
        File cache = new File(DownloadManager.getSavePath(ThemeRequester.THEMES_URL));
        String data = cache.length() > 0 ? IOUtil.readFile(cache) : IOUtil.readAssetFile(AndroidUtil.getContext(), "theme/themes.json");
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (type == -1 || item.optInt("type") == type || (type == TYPE_HOT && item.optBoolean("hot"))) {
                    try {
                        themes.add(create(item));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return themes;
    }

    /**
     * The built-in themes and those whose zip and music are both downloaded.
     */
    public static List<SlideshowEntity> getDownloadedThemes() {
        List<SlideshowEntity> themes = new ArrayList<>();
        for (SlideshowEntity theme : getThemes()) {
            if (isBuiltIn(theme.getThemeEnum()) || (new File(DownloadManager.getSavePath(theme.getZipPath())).length() > 0
                    && new File(theme.getMusicLocalPath()).length() > 0)) {
                themes.add(theme);
            }
        }
        return themes;
    }

    private static SlideshowEntity create(JSONObject item) throws Exception {
        ThemeEnum theme = ThemeEnum.valueOf(item.getString("theme"));
        String name = theme.getName();
        SlideshowEntity entity = new SlideshowEntity();
        entity.setIndex(item.getInt("index"));
        entity.setThemeEnum(theme);
        entity.setResName(item.optString("name", name));
        entity.setSize(item.optLong("size"));
        entity.setResRequestPath(ThemeRequester.BASE_URL + "cover_" + name + ".webp");
        entity.setZipPath(ThemeRequester.BASE_URL + name + ".zip");
        entity.setMusicDownPath(ThemeRequester.BASE_URL + name + ".mp3");
        entity.setMusicLocalPath(THEME_DIR + name + ".mp3");
        entity.setPath(THEME_DIR + name + File.separator);
        return entity;
    }
}
