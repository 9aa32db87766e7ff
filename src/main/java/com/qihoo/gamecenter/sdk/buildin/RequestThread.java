/*
 * Background thread that POSTs the params to the url, parses the response body as a JSON object
 * and sends the outcome to the handler. The handler receives successCode with the JSONObject, or
 * errorCode with the exception text.
 */
package com.qihoo.gamecenter.sdk.buildin;

import android.os.Handler;
import android.os.Message;

import com.qihoo.gamecenter.sdk.buildin.utils.HttpUtils;
import com.qihoo.gamecenter.sdk.buildin.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONObject;

final class RequestThread extends Thread {
    
    final FileDownloader downloader;

    final String url;

    final ArrayList params;

    final Handler handler;

    RequestThread(FileDownloader fileDownloader, String requestUrl,
            ArrayList requestParams, Handler uiHandler) {
        downloader = fileDownloader;
        url = requestUrl;
        params = requestParams;
        handler = uiHandler;
    }

    @Override
    public void run() {
        // Every failure becomes an errorCode message carrying e.toString(). This covers a null
        // params list, a non-200 status (null body) and invalid JSON.
        Message message = new Message();
        try {
            LogUtil.debug("request : " + url + "\nparams:" + params.toString());
            String respStr = FileDownloader.readResponseBody(HttpUtils.post(downloader.context, url, params));
            message.what = FileDownloader.successCode;
            message.obj = new JSONObject(respStr);
            handler.sendMessage(message);
        } catch (Exception e) {
            message.what = FileDownloader.errorCode;
            message.obj = e.toString();
            handler.sendMessage(message);
        }
    }
    
}
