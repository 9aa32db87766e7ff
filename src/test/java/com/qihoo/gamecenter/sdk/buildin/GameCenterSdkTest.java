/*
 * Tests the game-center glue against the stub SDK. Matrix must load a plugin jar from where
 * PluginManager looks and dispatch to it, and FileDownloader must fetch files from and post forms
 * to a local HttpServer. The plugin is compiled at run time from PLUGIN_SOURCE, outside the test
 * class path, and jarred with a manifest version, so it can be loaded only from the jar. Network
 * tests start a server on a free loopback port and register handlers per path, and tearDown stops
 * that server. Callbacks are awaited by idling the main looper until they report done or ten
 * seconds pass.
 */
package com.qihoo.gamecenter.sdk.buildin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.buildin.interfaces.HttpCallback;
import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameCenterSdkTest {

    /**
     * Dotted name of the plugin class; writePluginJar turns it into the jar entry path.
     */
    private static final String PLUGIN_CLASS = "com.qihoo.gamecenter.sdk.plugin.DispatcherImpl";

    /** The game center's plugin, played by the test: answers with what Matrix handed it. */
    private static final String PLUGIN_SOURCE = "package com.qihoo.gamecenter.sdk.plugin;\n"
            + "public class DispatcherImpl {\n"
            + "    public void execute(android.content.Context c, int from, int function, android.content.Intent intent,\n"
            + "            com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback callback) {\n"
            + "        callback.onFinished(function + \"/\" + intent.getStringExtra(\"insdk_version\"));\n"
            + "    }\n"
            + "}\n";

    /**
     * Set only by startServer and left null by tests that need no network.
     */
    private HttpServer server;

    /**
     * Stops the server without delay so its port is released before the next test.
     */
    @After
    public void tearDown() {
        if (server != null)
            server.stop(0);
    }

    @Test
    public void matrixRunsThePluginJarFoundWherePluginManagerLooks() throws Exception {
        // A plain activity taken through setup, used as the context throughout.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<String>();
        // Every answer string from Matrix or the plugin is appended here and taken off in order.
        IDispatcherCallback callback = answers::add;

        // No plugin: init answers a failure, execute does nothing.
        Matrix.init(activity, true, callback);
        assertEquals(-1, new JSONObject(answers.remove(0)).getInt("errno"));
        Matrix.execute(activity, new Intent().putExtra("function_code", 7), callback);
        assertTrue(answers.isEmpty());

        // The jar goes to the exact path PluginManager reports, with version 3, and init, this
        // time with false, is expected to answer errno 0.
        writePluginJar(new File(PluginManager.getPluginPath(activity)), "3");
        Matrix.init(activity, false, callback);
        assertEquals(0, new JSONObject(answers.remove(0)).getInt("errno"));
        assertEquals("YOUR_QIHOO_APPKEY", Matrix.getAppKey(activity));
        assertEquals("default", Matrix.getChannel());
        assertEquals("1.0", Matrix.getAppVersionName(activity));
        assertEquals("1", Matrix.getAppVersionCode(activity));

        // The plugin answers function/insdk_version, so 7/3 shows Matrix handing it function code
        // 7 and the jar's version 3.
        Matrix.execute(activity, new Intent().putExtra("function_code", 7), callback);
        assertEquals(Collections.singletonList("7/3"), answers);
        answers.clear();

        // invokeActivity is expected to start ContainerActivity with a positive callback_id;
        // building that activity makes it look up the callback by that id, answer it once and
        // finish.
        Matrix.invokeActivity(activity, new Intent(), callback);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getLongExtra("callback_id", -1) > 0);
        Activity container = Robolectric.buildActivity(ContainerActivity.class, started).setup().get();
        assertEquals(1, answers.size()); // the callback_id led back to the caller's callback
        assertTrue(container.isFinishing());

        // After destroy the plugin must no longer count as loaded.
        Matrix.destroy(activity);
        assertFalse(PluginManager.isPluginLoaded(activity));
    }

    @Test
    public void downloadFileFetchesIntoTheNamedFolderAndFailsOnErrors() throws Exception {
        // 3000 bytes cycling through every byte value, so a truncated or reordered download fails
        // the comparison.
        byte[] body = new byte[3000];
        for (int i = 0; i < body.length; i++)
            body[i] = (byte) i;
        startServer();
        // girl2.zip answers 200 with the body, and missing.zip answers 404 with a short text.
        server.createContext("/girl2.zip", exchange -> answer(exchange, 200, body));
        server.createContext("/missing.zip", exchange -> answer(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8)));
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/girl2");
        FileDownloader downloader = new FileDownloader(RuntimeEnvironment.getApplication());

        // The test does not create the target folder, so downloadFile must create it and write the
        // exact bytes into it.
        assertTrue(downloader.downloadFile(baseUrl() + "girl2.zip", dir.getPath(), "girl2.zip"));
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "girl2.zip").toPath()));

        // A 404 and a connection to a port with nothing listening must both return false.
        assertFalse(downloader.downloadFile(baseUrl() + "missing.zip", dir.getPath(), "missing.zip"));
        assertFalse(downloader.downloadFile("http://127.0.0.1:" + closedPort() + "/girl2.zip", dir.getPath(), "other.zip"));
    }

    @Test
    public void requestPostsTheFormAndAnswersTheCallback() throws Exception {
        startServer();
        // Echoes the request method and raw form body as JSON, so the test can see what request
        // sent.
        server.createContext("/api", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String json = "{\"method\":" + JSONObject.quote(exchange.getRequestMethod()) + ",\"form\":" + JSONObject.quote(form) + "}";
            answer(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
        });
        // Answers plain text, which is not JSON, so the callback must report an error.
        server.createContext("/text", exchange -> answer(exchange, 200, "hello".getBytes(StandardCharsets.UTF_8)));
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("app_key", "k 1"));
        params.add(new BasicNameValuePair("code", "7"));

        Answer ok = request(baseUrl() + "api", params);
        assertEquals("POST", ok.json.getString("method"));
        // Form fields are URL-encoded in order, with the space in k 1 becoming +.
        assertEquals("app_key=k+1&code=7", ok.json.getString("form"));

        assertTrue(request(baseUrl() + "text", params).error);
        assertTrue(request("http://127.0.0.1:" + closedPort() + "/api", params).error);
    }

    private static final class Answer implements HttpCallback {
        /**
         * Written by the callback and polled by request while it idles the looper, hence volatile.
         */
        volatile boolean done;
        JSONObject json;
        boolean error;

        @Override
        public void onLoad(JSONObject json) {
            this.json = json;
            done = true;
        }

        @Override
        public void onError(String message) {
            error = true;
            done = true;
        }
    }

    /**
     * Starts the request and idles the main looper every 10 ms until the callback reports done or
     * 10 s pass; no answer fails the test with the URL in the message.
     */
    private static Answer request(String url, ArrayList<BasicNameValuePair> params) throws InterruptedException {
        Answer answer = new Answer();
        new FileDownloader(RuntimeEnvironment.getApplication()).request(url, params, answer);
        long end = System.currentTimeMillis() + 10000;
        while (!answer.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer from " + url, answer.done);
        return answer;
    }

    private void startServer() throws IOException {
        // Port 0 lets the system pick a free port on the loopback address, which baseUrl reads
        // back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
    }

    private String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        // The length header is the body length, so the client reads exactly these bytes.
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Binds a free loopback port and closes it at once, giving a port where nothing is listening
     * when it is used.
     */
    private static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        }
    }

    /** Compiles the plugin class outside the test class path and jars it with the given version. */
    private static void writePluginJar(File jar, String version) throws IOException {
        // The source is written under the cache dir in its package path, and javac places the
        // class beside it.
        File src = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plugin-src");
        File source = new File(src, "com/qihoo/gamecenter/sdk/plugin/DispatcherImpl.java");
        source.getParentFile().mkdirs();
        Files.write(source.toPath(), PLUGIN_SOURCE.getBytes(StandardCharsets.UTF_8));
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        // javac gets the test class path so IDispatcherCallback and the Android types resolve,
        // -proc:none skips annotation processing, and a non-zero exit fails the test.
        assertEquals(0, javac.run(null, null, null, "-proc:none", "-nowarn", "-cp", System.getProperty("java.class.path"),
                "-d", src.getPath(), source.getPath()));

        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // Implementation-Version carries the version that PluginManager parses as the plugin
        // version.
        manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, version);
        jar.getParentFile().mkdirs();
        // The entry path follows the class name, matching where javac wrote the class file under
        // src.
        String entry = PLUGIN_CLASS.replace('.', '/') + ".class";
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest)) {
            out.putNextEntry(new JarEntry(entry));
            out.write(Files.readAllBytes(new File(src, entry).toPath()));
            out.closeEntry();
        }
    }
}
