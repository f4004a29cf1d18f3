/*
 * Opens a page that shows a remote policy text under a title. The params go into a shared holder
 * before the activity starts, and onCreate reads them back; if none are found, the page closes.
 * onCreate builds the views in code, then fetches the text on a background executor. A fetched
 * text overwrites the cache file, a failed fetch falls back to that file, and the result is posted
 * back to the UI thread.
 */
package com.prisario.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.library.IOUtil;
import com.app.library.TempStore;
import com.media.moviestudio.R;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;

import app.media.util.ExecutorHelper;
import app.media.util.ServerUrl;

/**
 * Shows the policy text fetched from the params' url under the params' title. A fetched text is
 * kept in the params' file; without network that copy shows, or a failure text when there is none.
 */
public class PrivacyPolicyActivity extends Activity {
    private static final String KEY_PARAMS = "PrivacyPolicyParams";

    public static void start(Activity activity, PrivacyPolicyParams params) {
        open(activity, params);
    }

    /**
     * No file name is set on this path, so the cache is null and nothing is saved or read back.
     */
    public static void open(Context context, String title, String url) {
        PrivacyPolicyParams params = new PrivacyPolicyParams();
        params.setTitle(title);
        params.setUrl(url);
        open(context, params);
    }

    private static void open(Context context, PrivacyPolicyParams params) {
        // The params are handed over through the shared holder, as PrivacyActivity.launch does.
        TempStore.put(KEY_PARAMS, params);
        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
        if (!(context instanceof Activity)) {
            // Android requires a new task when starting an activity from a context that is not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read without removing, so a recreated page finds its params again.
        final PrivacyPolicyParams params = (PrivacyPolicyParams) TempStore.get(KEY_PARAMS, false);
        if (params == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; at a density of 2.0, that is 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        TextView titleView = new TextView(this);
        titleView.setTextSize(20);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setText(params.getTitle());
        final TextView textView = new TextView(this);
        textView.setPadding(padding, 0, padding, padding);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        root.addView(titleView);
        root.addView(scrollView);
        setContentView(root);
        // The cache file lives in the app's private files directory and is only used when the
        // params name one.
        final File cache = params.getFileName() == null ? null : new File(getFilesDir(), params.getFileName());
        ExecutorHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String text = null;
                try {
                    // The address passes through ServerUrl.map before connecting. Connecting and
                    // reading each give up after 15 seconds, and any exception leaves the text
                    // null.
                    URLConnection connection = new URL(ServerUrl.map(params.getUrl())).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    text = IOUtil.readStream(connection.getInputStream(), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A successful fetch overwrites the cache. After a failed fetch, the cache is read
                // only if it exists as a file. If there is no text and no cache, the failure
                // string is shown.
                if (text != null && cache != null) {
                    IOUtil.writeFile(text, cache);
                } else if (text == null && cache != null && cache.isFile()) {
                    text = IOUtil.readFile(cache);
                }
                final String shown = text != null ? text : getString(R.string.network_exception_tip1);
                // The TextView must only be changed on the UI thread, so the result is posted
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textView.setText(shown);
                    }
                });
            }
        });
    }
}
