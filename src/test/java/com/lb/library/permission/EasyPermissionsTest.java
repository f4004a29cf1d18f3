/*
 * Checks the permission round trip through EasyPermissions. A request built with
 * PermissionRequest.Builder must reach Android with its own request code and permissions.
 * Android's answer, forwarded by the activity, must then come back as onPermissionsDenied or
 * onPermissionsGranted with the same code and list.
 */
package com.lb.library.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EasyPermissionsTest {

    /** Forwards Android's answer to EasyPermissions the way BaseActivity does. */
    public static class CallbackActivity extends Activity implements EasyPermissions.PermissionCallbacks {
        /**
         * Records each callback as text, in the order it arrives, so the test can compare the
         * whole sequence at once.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
            calls.add("granted " + requestCode + " " + perms);
        }

        @Override
        public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
            calls.add("denied " + requestCode + " " + perms);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Without this forwarding, EasyPermissions never sees Android's answer and neither
            // callback runs.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    @Test
    public void asksAndroidAndRoutesDenialAndGrantToCallbacks() {
        CallbackActivity activity = Robolectric.buildActivity(CallbackActivity.class).setup().get();
        String[] camera = {Manifest.permission.CAMERA};

        EasyPermissions.requestPermissions(new PermissionRequest.Builder(activity, 2000, camera).build());
        // Robolectric records the request instead of showing a system dialog, so the test can read
        // back what was asked.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2000, asked.requestCode);
        assertArrayEquals(camera, asked.requestedPermissions);

        // Two separate answers for the same code: a denial, then a grant. Each must reach its own
        // callback, in that order.
        activity.onRequestPermissionsResult(2000, camera, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(2000, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        // Each entry is built as the request code followed by the list's toString, for example
        // "denied 2000 [android.permission.CAMERA]".
        assertEquals(Arrays.asList("denied 2000 [android.permission.CAMERA]", "granted 2000 [android.permission.CAMERA]"),
                activity.calls);
    }
}
