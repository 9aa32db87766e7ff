package com.meltalin.girlres;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the game's girl-resource server (not available here): a tiny HTTP server that
 * answers GET /girlN.zip for the girls it is told to serve, zipping girl N's placeholder files from
 * this project's assets (the videos of assets/media, reward.mp4 and bg_intro1.jpg); any other
 * request gets 404. It listens where the app's girl_res_url setting points.
 */
public class GirlResServer {
	private final HttpServer server;

	private GirlResServer(HttpServer server) {
		this.server = server;
	}

	public static GirlResServer start(String baseUrl, Integer... girls) throws IOException {
		final List<Integer> served = Arrays.asList(girls);
		URI uri = URI.create(baseUrl);
		HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext(uri.getPath(), new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String name = exchange.getRequestURI().getPath().replaceAll(".*/", "");
				boolean isServed = name.matches("girl\\d+\\.zip")
						&& served.contains(Integer.valueOf(name.replaceAll("\\D", "")));
				byte[] body = isServed ? zipGirl() : new byte[0];
				exchange.sendResponseHeaders(isServed ? 200 : 404, body.length > 0 ? body.length : -1);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return new GirlResServer(server);
	}

	public void stop() {
		server.stop(0);
	}

	private static byte[] zipGirl() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (File video : new File("assets/media").listFiles()) {
			if (video.getName().endsWith(".mp4")) {
				addEntry(zip, video.getName(), video);
			}
		}
		addEntry(zip, "reward.mp4", new File("assets/media/start.mp4"));
		addEntry(zip, "bg_intro1.jpg", new File("assets/drawable-hdpi/bg_intro1.jpg"));
		zip.close();
		return bytes.toByteArray();
	}

	private static void addEntry(ZipOutputStream zip, String name, File file) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(Files.readAllBytes(file.toPath()));
		zip.closeEntry();
	}
}
