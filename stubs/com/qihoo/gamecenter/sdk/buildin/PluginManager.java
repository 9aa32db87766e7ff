package com.qihoo.gamecenter.sdk.buildin;

import android.app.Activity;
import android.content.Context;

import com.qihoo.gamecenter.sdk.buildin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

import java.io.File;
import java.util.jar.JarFile;

/** Stand-in for the game-center SDK's plugin manager (the real SDK is not available here): finds the plugin jar under PluginPaths; its version is the jar manifest's Implementation-Version (0 when absent). */
public final class PluginManager {

    private static boolean loaded;

    public static int getPluginVersion(Context context) {
        File jar = PluginPaths.getPluginJar(context);
        if (!jar.isFile())
            return 0;
        try (JarFile jarFile = new JarFile(jar)) {
            return Integer.parseInt(jarFile.getManifest().getMainAttributes().getValue("Implementation-Version").trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isPluginLoaded(Context context) {
        return loaded && PluginPaths.getPluginJar(context).isFile();
    }

    public static String getPluginPath(Context context) {
        return PluginPaths.getPluginJar(context).getPath();
    }

    public static boolean loadPlugin(Context context) {
        loaded = PluginPaths.getPluginJar(context).isFile();
        if (!loaded)
            LogUtil.error("no plugin jar: " + PluginPaths.getPluginJar(context));
        return loaded;
    }

    /** Answers the callback with errno 0 when the plugin is loaded, else with errno -1. */
    public static void init(Activity activity, boolean runOnMainThread, final IDispatcherCallback callback) {
        if (callback == null)
            return;
        final String data = isPluginLoaded(activity) ? "{\"errno\":0}" : "{\"errno\":-1,\"errmsg\":\"no plugin\"}";
        Runnable answer = new Runnable() {
            @Override
            public void run() {
                callback.onFinished(data);
            }
        };
        if (runOnMainThread)
            activity.runOnUiThread(answer);
        else
            answer.run();
    }

    public static void release() {
        loaded = false;
    }
}
