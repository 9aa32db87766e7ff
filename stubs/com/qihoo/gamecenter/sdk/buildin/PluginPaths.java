package com.qihoo.gamecenter.sdk.buildin;

import android.content.Context;

import java.io.File;

/** Stand-in for the game-center SDK's plugin paths (the real SDK is not available here): the plugin jar lives in the app's files folder. */
public final class PluginPaths {

    static File getPluginJar(Context context) {
        return new File(context.getFilesDir(), "plugin/plugin.jar");
    }

    public static String getOptimizedDirectory(Context context) {
        return new File(context.getFilesDir(), "plugin/opt").getPath();
    }
}
