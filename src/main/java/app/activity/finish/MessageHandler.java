package app.activity.finish;

import android.os.Message;

/**
 * Implementations finish an activity using a binder token taken from msg.obj.
 */
public interface MessageHandler {

    void finishWithObj(Message msg);

    void finishWithBinder(Message msg);

    void finishWithTokenField(Message msg);

    void finishWithObject(Message msg);

}
