package com.prisario.mediasdk.module.opengl.gpufilter.utils;

import android.content.Context;

import com.prisario.mediasdk.common.utils.LogUtil;

import java.io.InputStream;
import java.util.Scanner;

/** Reads shader sources from raw resources of the context the renderer hands in with init. */
public class ShaderUtils {
    private static Context context;

    public static void init(Context context) {
        ShaderUtils.context = context.getApplicationContext();
    }

    /** The text of the raw resource, or null when it can't be read. */
    public static String readShaderFromRawResource(int resId) {
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getResources().openRawResource(resId);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        } catch (Exception e) {
            LogUtil.e("ShaderUtils", "raw resource " + resId + ": " + e);
            return null;
        }
    }
}
