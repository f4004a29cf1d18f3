package com.prisario.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import com.prisario.videoeditor.activity.MainActivity;
import com.prisario.videoeditor.activity.WelcomeActivity;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.base.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a new user would: MyApplication, WelcomeActivity with the storage permission
 * granted, then on to the home screen. Prints each screen that shows (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startGoesFromWelcomeToHome() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BaseActivity.storagePermissions);

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        printScreen(welcome);
        Intent next = awaitNextActivity(welcome);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        printScreen(home);
    }

    /**
     * The media scan runs on a background thread and the ad queue waits between loads; their
     * results arrive through the main looper.
     */
    static Intent awaitNextActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no screen followed " + activity.getClass().getSimpleName());
    }

    static void printScreen(Activity activity) {
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        System.out.println("SCREEN " + activity.getClass().getName() + ":" + text);
    }

    private static void collectText(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
