/*
 * Downloads a URL's body into a file on the calling thread, and runs asynchronous POST requests
 * whose parsed JSON result or error text reaches an HttpCallback through RequestThread and
 * ResponseHandler. The callback field is shared state: request stores it before starting the
 * thread, and ResponseHandler reads it only when the message is delivered. A later request call
 * therefore replaces the callback that earlier pending responses will reach. errorCode and
 * successCode are the Message.what values that the thread and the handler agree on.
 */
package com.qihoo.gamecenter.sdk.buildin;

import android.content.Context;

import com.qihoo.gamecenter.sdk.buildin.interfaces.HttpCallback;
import com.qihoo.gamecenter.sdk.buildin.utils.HttpUtils;
import com.qihoo.gamecenter.sdk.buildin.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public final class FileDownloader {
    
    HttpCallback callback;
    Context context;
    
    static final int errorCode = 0;
    static final int successCode = 1;
    
    public FileDownloader(Context context){
        this.context = context;
    }

    /**
     * Lines are appended without separators, so a body of "a\nb" comes back as "ab". On an
     * IOException the text read so far is returned, and the stream is closed in every case.
     */
    private static String readStream(InputStream inStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                inStream));
        StringBuilder builder = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    /**
     * The body is read only for status 200. Any other status, or a read failure, returns null,
     * which makes the JSON parse in RequestThread throw and reach the callback as an error.
     */
    static String readResponseBody(HttpResponse response) {
        String respStr = null;
        int statusCode = response.getStatusLine().getStatusCode();
        LogUtil.debug("http status:" + statusCode);
        if (statusCode == HttpStatus.SC_OK) {
            try {
                InputStream inputStream = response.getEntity().getContent();
                respStr = readStream(inputStream);
                LogUtil.debug("response : " + respStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return respStr;
    }

    /**
     * Returns true only after the whole body has been copied. A null response or a status other
     * than 200 returns false. An existing file is truncated and overwritten, and a copy that fails
     * midway leaves a partial file behind.
     */
    public boolean downloadFile(String url,String path,String fileName){
        boolean result=false;
        InputStream inputStream=null;
        FileOutputStream fileOutputStream=null;
        try {
            HttpResponse response=HttpUtils.get(context, url);
            // This early return still runs the finally block.
            if(null==response || response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                return result;
            inputStream=response.getEntity().getContent();

            File dir=new File(path);
            if(!dir.exists())
                dir.mkdirs();
            
            File file=new File(path+File.separator+fileName);
            if(!file.exists())
                file.createNewFile();
            fileOutputStream=new FileOutputStream(file);
            byte[] buffer=new byte[1024];
            int len=0;

            // read returns -1 at end of stream, which ends the loop.
            while((len=inputStream.read(buffer))>0){
                fileOutputStream.write(buffer, 0, len);
            }
            result=true;
        } catch (SSLHandshakeException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            PluginLoader.closeQuietly(fileOutputStream);
            PluginLoader.closeQuietly(inputStream);
        }
        return result;
    }

    /**
     * ResponseHandler is created here with the default Handler constructor, so it binds to this
     * thread's Looper. That thread must therefore have a Looper, and callbacks run on it.
     */
    public void request(String url, ArrayList params, HttpCallback callback) {
        this.callback = callback;
        new RequestThread(this, url, params, new ResponseHandler(this)).start();
    }
}
