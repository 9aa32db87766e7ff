package com.qihoo.gamecenter.sdk.protocols;

/** Stand-in for the game-center SDK's dispatcher callback (the real SDK is not available here). */
public interface IDispatcherCallback {

    void onFinished(String data);
}
