/*
 * Delivers RequestThread messages on the handler's Looper thread to the callback held by the
 * FileDownloader, reading that field at delivery time.
 */
package com.qihoo.gamecenter.sdk.buildin;

import android.os.Handler;
import android.os.Message;

import com.qihoo.gamecenter.sdk.buildin.utils.LogUtil;

import org.json.JSONObject;

final class ResponseHandler extends Handler{
    
    final FileDownloader downloader;
    ResponseHandler(FileDownloader fileDownloader){
        downloader=fileDownloader;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Other what values are ignored. Errors are logged even when no callback is set.
        switch (msg.what) {
            case FileDownloader.errorCode: {
                String errorMsg = msg.obj.toString();
                if (downloader.callback != null)
                    downloader.callback.onError(errorMsg);
                LogUtil.error(errorMsg);
                break;
            }
            case FileDownloader.successCode: {
                if (downloader.callback != null)
                    downloader.callback.onLoad((JSONObject) msg.obj);
                break;
            }
        }
    }
}
