/*
 * Four message callbacks; the finishers here take an activity token from msg.obj.
 */
package app.activity.finish;

import android.os.Message;

public interface MessageHandler {

    void finishResumeActivity(Message msg);

    void finishPauseActivity(Message msg);

    void finishWithTokenField(Message msg);

    void finishStopActivity(Message msg);

}
