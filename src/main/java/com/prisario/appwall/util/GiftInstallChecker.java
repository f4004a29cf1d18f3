/*
 * Tells whether a package is on the device by looking it up in the package manager.
 */
package com.prisario.appwall.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether a gift's app is installed on this device.
 */
public class GiftInstallChecker {

    public static boolean isInstalled(Context context, String packageName) {
        // A missing context or package name counts as not installed.
        if (context == null || packageName == null) {
            return false;
        }
        try {
            // Throws NameNotFoundException when no such package is found.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
