package com.qihoo.gamecenter.sdk.buildin.utils;

import android.util.Log;

/** Stand-in for the game-center SDK's log helper (the real SDK is not available here): logs each message under one tag. */
public final class LogUtil {

    private static final String TAG = "GameCenterSdk";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
