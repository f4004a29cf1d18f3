package app.core.video.theme.data;

import com.app.library.AndroidUtil;
import com.app.library.IOUtil;
import com.media.moviestudio.R;
import com.prisario.videoeditor.model.download.DownloadListener;
import com.prisario.videoeditor.model.download.DownloadManager;

import org.json.JSONArray;

import java.io.File;

/**
 * Fetches the theme catalogue from the theme server into the download folder, where
 * ThemeDataHelper reads it (the cache folder holds the music lists). Callbacks come on the main
 * thread.
 */
public class ThemeRequester {

    public static final String BASE_URL = "https://assets.example/theme/";
    public static final String THEMES_URL = BASE_URL + "themes.json";

    public interface RequestCallback {
        void onSuccess(String data);

        void onFailure(String message);
    }

    public static void requestThemes(final RequestCallback callback) {
        final File cache = new File(DownloadManager.getSavePath(THEMES_URL));
        DownloadManager.startTask(THEMES_URL, cache.getPath(), true, new DownloadListener() {
            @Override
            public void onDownloadStart(String key) {
            }

            @Override
            public void onDownloadProgress(String key, long downloadedBytes, long totalBytes) {
            }

            @Override
            public void onDownloadComplete(String key, boolean success) {
                String data = success ? IOUtil.readFile(cache) : null;
                try {
                    new JSONArray(data);
                    callback.onSuccess(data);
                } catch (Exception e) {
                    // a broken list is dropped, so the helper falls back to the shipped one
                    if (success) {
                        cache.delete();
                    }
                    callback.onFailure(AndroidUtil.getContext().getString(R.string.network_request_exception));
                }
            }
        });
    }
}
