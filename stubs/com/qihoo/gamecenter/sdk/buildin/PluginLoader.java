package com.qihoo.gamecenter.sdk.buildin;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

/** Stand-in for the game-center SDK's plugin loader (the real SDK is not available here): loads classes from the plugin jar with a URLClassLoader (a plain jar; optimizedDir is not needed for it). */
public final class PluginLoader {

    private static URLClassLoader loader;
    private static String loaderPath;

    public static synchronized Class<?> loadClass(String jarPath, String className, String optimizedDir) throws Exception {
        if (loader == null || !jarPath.equals(loaderPath)) {
            destroy();
            File jar = new File(jarPath);
            if (!jar.isFile())
                throw new FileNotFoundException(jarPath);
            loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, PluginLoader.class.getClassLoader());
            loaderPath = jarPath;
        }
        return loader.loadClass(className);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException e) {
        }
    }

    public static synchronized void destroy() {
        closeQuietly(loader);
        loader = null;
        loaderPath = null;
    }
}
