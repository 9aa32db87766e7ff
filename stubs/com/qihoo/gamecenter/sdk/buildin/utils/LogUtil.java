package com.qihoo.gamecenter.sdk.buildin.utils;

import android.util.Log;

/** Stand-in for the game-center SDK's log helper (the real SDK is not available here): the callers pass no message, so it logs the calling place. */
public final class LogUtil {

    private static final String TAG = "GameCenterSdk";

    public static void debug() {
        Log.d(TAG, caller());
    }

    public static void info() {
        Log.i(TAG, caller());
    }

    public static void error() {
        Log.e(TAG, caller());
    }

    private static String caller() {
        return String.valueOf(new Throwable().getStackTrace()[2]);
    }
}
