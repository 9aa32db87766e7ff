package com.qihoo.gamecenter.sdk.buildin.interfaces;

import org.json.JSONObject;

/** Stand-in for the game-center SDK's HTTP callback (the real SDK is not available here). */
public interface HttpCallback {

    void onLoad(JSONObject json);

    void onError(String error);
}
