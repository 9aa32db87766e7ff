package com.qihoo.gamecenter.sdk.buildin.utils;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

/**
 * Stand-in for the game-center SDK's HTTP helper (the real SDK is not available here): plain GET and
 * form-encoded POST with httpclient 4.5, http only (httpclient's SSL factory clashes with the
 * framework's own org.apache.http classes).
 */
public final class HttpUtils {

    private static final int TIMEOUT_MS = 15000;

    public static HttpResponse get(Context context, String url) throws IOException {
        return client().execute(new HttpGet(url));
    }

    @SuppressWarnings("unchecked")
    public static HttpResponse post(Context context, String url, ArrayList params) throws IOException {
        HttpPost post = new HttpPost(url);
        post.setEntity(new UrlEncodedFormEntity((ArrayList<NameValuePair>) params, "UTF-8"));
        return client().execute(post);
    }

    /** A client per request, so a response the caller never reads holds no shared connection. */
    private static HttpClient client() {
        Registry<ConnectionSocketFactory> schemes = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
        RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT_MS).setSocketTimeout(TIMEOUT_MS).build();
        return HttpClientBuilder.create().setConnectionManager(new BasicHttpClientConnectionManager(schemes))
                .setDefaultRequestConfig(config).build();
    }
}
