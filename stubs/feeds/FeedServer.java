/*
 * Stand-in for the app's feed servers, which can't be had here: a small HTTP server on this
 * machine that answers getAllWebsites.php, getAllArticle.php (a page at a time) and
 * getNotification.php (the posts above nid) from feed.json beside it. start() points the JVM's
 * HTTP proxy setting at it, so the feed hostnames in the app's URLs reach it.
 */
package feeds;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedServer {

	static final int ARTICLES_PER_PAGE = 2;

	private final HttpServer server;
	private final JSONObject feed;

	private FeedServer() throws IOException, JSONException {
		feed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/feeds/feed.json")), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	public static FeedServer start() throws IOException, JSONException {
		FeedServer feedServer = new FeedServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(feedServer.server.getAddress().getPort()));
		return feedServer;
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String rawQuery = exchange.getRequestURI().getQuery();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] keyValue = pair.split("=", 2);
			query.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
		}
		String path = exchange.getRequestURI().getPath();
		JSONArray posts = new JSONArray();
		try {
			if (path.endsWith("/getAllWebsites.php")) {
				posts = feed.getJSONArray("websites");
			} else if (path.endsWith("/getAllArticle.php")) {
				JSONArray articles = feed.getJSONArray("articles");
				int page = Integer.parseInt(query.getOrDefault("pageno", "1"));
				for (int i = (page - 1) * ARTICLES_PER_PAGE; i < Math.min(page * ARTICLES_PER_PAGE, articles.length()); i++) {
					posts.put(articles.get(i));
				}
			} else if (path.endsWith("/getNotification.php")) {
				JSONArray notifications = feed.getJSONArray("notifications");
				int nid = Integer.parseInt(query.getOrDefault("nid", "0"));
				for (int i = 0; i < notifications.length(); i++) {
					if (notifications.getJSONObject(i).getInt("id") > nid) {
						posts.put(notifications.get(i));
					}
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			byte[] body = new JSONObject().put("posts", posts).toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (JSONException | NumberFormatException e) {
			exchange.sendResponseHeaders(400, -1);
			exchange.close();
		}
	}
}
