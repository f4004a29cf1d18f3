/*
 * Shows one gift full screen and reports its lifecycle to an optional AdStateListener. A listener
 * object cannot travel in an intent, so start() parcels the gift into the intent and parks the
 * listener in a static map under a timestamp key, which travels instead. onCreate reads both back,
 * binds a presenter chosen for the gift and reports the page opened. The listener is told closed
 * once, from finish() or from onDestroy() when not rotating, and clearListener then drops its map
 * entry.
 */
package com.prisario.appwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.prisario.adv.agent.AdStateListener;
import com.prisario.appwall.data.AppWallAnalytics;
import com.prisario.appwall.ui.detail.GiftDetailPresenter;

import java.util.HashMap;
import java.util.Map;

public class GiftDisplayActivity extends Activity {

    private static final String KEY_GIFT = "KEY_GIFT";
    private static final String KEY_LISTENER = "KEY_LISTENER";
    /**
     * Listeners waiting to be picked up by a launched page, keyed by the string passed as
     * KEY_LISTENER; an entry stays until clearListener removes it.
     */
    private static final Map<String, AdStateListener> listeners = new HashMap<String, AdStateListener>();

    private GiftEntity gift;
    private String listenerKey;
    private AdStateListener listener;

    private void clearListener() {
        if (listenerKey != null)
            listeners.remove(listenerKey);
        listener = null;
    }

    public static void start(Context context, GiftEntity gift, AdStateListener listener) {
        Intent intent = new Intent(context, GiftDisplayActivity.class);
        if (gift != null) {
            intent.putExtra(KEY_GIFT, gift);
            if (listener != null) {
                String tag = String.valueOf(System.currentTimeMillis());
                listeners.put(tag, listener);
                intent.putExtra(KEY_LISTENER, tag);
            }
            // Starting an activity from a non-activity context such as the application requires a
            // new task.
            if (!(context instanceof Activity))
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (listener != null) {
            listener.onLoadResult(false);
        }
    }

    private boolean readIntent(Intent intent) {
        if (intent != null) {
            gift = intent.getParcelableExtra(KEY_GIFT);
            listenerKey = intent.getStringExtra(KEY_LISTENER);
            if (listenerKey != null) {
                listener = listeners.get(listenerKey);
            }
        }
        // A page with no parcelled gift counts as a failed load, even when its listener was found.
        return gift != null;
    }

    @Override
    public void finish() {
        super.finish();
        // clearListener nulls the field, so the later check in onDestroy skips a second
        // onAdClosed.
        if (listener != null) {
            listener.onAdClosed();
            clearListener();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        if (!readIntent(getIntent())) {
            if (listener != null) {
                listener.onLoadResult(false);
                // Clearing before finish() keeps finish from also sending onAdClosed for a page
                // that never opened.
                clearListener();
            }
            finish();
            return;
        }

        GiftDetailPresenter presenter = GiftDetailPresenter.create(gift);
        setContentView(presenter.getLayoutId());
        presenter.bind(this, gift);
        // A page recreated after a configuration change was already reported open.
        if (listener != null && savedInstanceState == null)
            listener.onAdOpened();

        // The session is recorded on first creation only, not again when the page is recreated.
        if (savedInstanceState == null) {
            AppWallAnalytics.recordSession(this, 1, 0);
        }
    }

    @Override
    protected void onDestroy() {
        // A configuration change recreates the page, which reads the same listener again.
        if (listener != null && !isChangingConfigurations()) {
            listener.onAdClosed();
            clearListener();
        }
        super.onDestroy();
    }

}
