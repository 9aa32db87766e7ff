package com.qihoo.gamecenter.sdk.protocols;

import java.util.HashMap;

/** Stand-in for the game-center SDK's activity callback registry (the real SDK is not available here): keeps each callback under an id that travels in the intent. */
public final class ActivityCallbackManager {

    private static final HashMap<Long, IDispatcherCallback> callbacks = new HashMap<Long, IDispatcherCallback>();
    private static long nextId = 1;

    public static synchronized long addCallback(IDispatcherCallback callback) {
        long id = nextId++;
        callbacks.put(id, callback);
        return id;
    }

    /** The callback kept under the id (null if none), forgotten once handed back. */
    public static synchronized IDispatcherCallback removeCallback(long id) {
        return callbacks.remove(id);
    }
}
