/*
 * Forwards content-change notifications, delivered on the given Handler, to an optional listener
 * along with the changed Uri. The Context argument is accepted but not stored.
 */
package app.media;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.prisario.videoeditor.utils.LogUtils;

public class MediaChangeObserver extends ContentObserver{
    private ChangeListener listener;

    public MediaChangeObserver(Context context, Handler handler) {
        super(handler);
    }

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        LogUtils.debug("onChanged", "onChanged==" + uri);

        // The listener is optional; if none is set, the change is only logged.
        if (listener != null){
            listener.onChanged(uri);
        }
    }

    public interface ChangeListener{
        void onChanged(Uri uri);
    }
}
