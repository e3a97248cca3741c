// Stand-in for the YouTube Data API v3 search, a server that can't be had here. JDK only; run as
// java stubs/youtube/YouTubeSearch.java PORT CATALOGUE
// It serves GET /youtube/v3/search?part=snippet&maxResults=N&q=Q&key=K[&pageToken=T] from a catalogue
// file (one result a line: kind, id, title, tab-separated), and at /vi/<id>/mqdefault.jpg a plain
// solid-colour thumbnail made on the fly.
package youtube;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class YouTubeSearch {
	private final List<String[]> catalogue = new ArrayList<>();
	private final HttpServer server;

	public YouTubeSearch(int port, Path catalogue) throws IOException {
		for (String line : Files.readAllLines(catalogue))
			if (!line.isBlank())
				this.catalogue.add(line.split("\t", 3));
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/youtube/v3/search", this::search);
		server.createContext("/vi/", this::thumbnail);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		new YouTubeSearch(Integer.parseInt(args[0]), Path.of(args[1]));
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void search(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String phrase = query.get("q").replace("\"", "").toLowerCase();
		// The key parameter is parsed but never checked, so any key works here, while the real
		// YouTube Data API refuses requests without a valid key.
		int size = Integer.parseInt(query.get("maxResults"));
		String token = query.getOrDefault("pageToken", "");
		int offset = token.isEmpty() ? 0 : Integer.parseInt(new String(Base64.getUrlDecoder().decode(token)));
		String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
		List<String> items = new ArrayList<>();
		int matched = 0;
		for (String[] result : catalogue) {
			// Matching is a case-insensitive substring test on the title alone, with quotes
			// dropped; the real search ranks results by relevance instead.
			if (!result[2].toLowerCase().contains(phrase) || matched++ < offset || items.size() == size)
				continue;
			String idKey = result[0].equals("video") ? "videoId" : "channelId";
			items.add("{\"id\":{\"kind\":\"youtube#" + result[0] + "\",\"" + idKey + "\":" + json(result[1])
					+ "},\"snippet\":{\"title\":" + json(result[2]) + ",\"thumbnails\":{\"medium\":{\"url\":"
					+ json(host + "/vi/" + result[1] + "/mqdefault.jpg") + "}}}}");
		}
		String next = offset + items.size() < matched ? "\"nextPageToken\":" + json(Base64.getUrlEncoder()
				.encodeToString(String.valueOf(offset + items.size()).getBytes())) + "," : "";
		send(exchange, "application/json", ("{\"kind\":\"youtube#searchListResponse\"," + next
				+ "\"pageInfo\":{\"totalResults\":" + matched + "},\"items\":[" + String.join(",", items)
				+ "]}").getBytes(StandardCharsets.UTF_8));
	}

	private void thumbnail(HttpExchange exchange) throws IOException {
		String id = exchange.getRequestURI().getPath().split("/")[2];
		BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(new Color(id.hashCode() & 0xFFFFFF));
		g.fillRect(0, 0, 320, 180);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", jpeg);
		send(exchange, "image/jpeg", jpeg.toByteArray());
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String json(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
