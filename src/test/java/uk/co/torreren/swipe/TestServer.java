package uk.co.torreren.swipe;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * A feed and image server on a free loopback port that answers after delay ms: /news-feed with feed
 * and status, a path with "missing" with 404, any other with a 30x40 PNG.
 */
public class TestServer {
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	public volatile int status = 200;
	public volatile String feed = "{\"posts\":[]}";
	public volatile int delay = 0;
	private final HttpServer http;

	public TestServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String uri = exchange.getRequestURI().toString();
				requests.add(uri);
				int code = uri.contains("missing") ? 404 : 200;
				byte[] body = png();
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					return;
				}
				if (uri.startsWith("/news-feed")) {
					code = status;
					body = feed.getBytes("UTF-8");
				}
				exchange.sendResponseHeaders(code, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		http.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + http.getAddress().getPort() + path;
	}

	/** A post whose portrait image is served here at /img/id.png, or 404s for a missing one. */
	public String post(int id, String category, boolean missing) {
		return "{\"ID\":" + id + ",\"title\":\"Story " + id + "\",\"URL\":\"http://news.example/" + id
				+ "\",\"featured_image\":\"http://img.example/" + id + ".jpg\",\"portrait\":\""
				+ url((missing ? "/missing/" : "/img/") + id + ".png") + "\",\"date\":\"2026-12-0" + (id % 9 + 1)
				+ " 10:00:00\",\"category\":\"" + category + "\",\"sub_category\":\"\"}";
	}

	public void stop() {
		http.stop(0);
	}

	private static byte[] png() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}
}
