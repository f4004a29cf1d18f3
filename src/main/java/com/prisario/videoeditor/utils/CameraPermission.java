package com.prisario.videoeditor.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class CameraPermission {

    /**
     * True when the camera may be used now; otherwise asks for it with request code 2, whose
     * answer comes to the activity's onRequestPermissionsResult, and returns false.
     */
    public static boolean requestCameraPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 2);
        return false;
    }
}
