package com.qihoo.gamecenter.sdk.buildin.activity;

import android.app.Activity;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.protocols.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

/** Stand-in for the game-center SDK's container activity (the real SDK is not available here): the game center's own screens are not here, so it answers the caller's callback with a failure and finishes. */
public class ContainerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IDispatcherCallback callback = ActivityCallbackManager.removeCallback(getIntent().getLongExtra("callback_id", -1));
        if (callback != null)
            callback.onFinished("{\"errno\":-1,\"errmsg\":\"no game center screen\"}");
        finish();
    }
}
