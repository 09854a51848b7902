// Stand-in for the two servers that the app talks to and that can't be had here: its own deals API
// (http://deals.example/api/biz.php and the images it names under /img/) and the Maps directions
// service (http://maps.google.com/maps/api/directions/xml). It listens on 127.0.0.1 port 80;
// stubs/hosts points those host names at it. Run it from the project root:
//   java stubs/server/stubserver/StubServer.java
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class StubServer {
	private static final File DATA = new File("stubs/server");

	private static HttpServer server;

	public static void main(String[] args) throws IOException {
		start();
	}

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", StubServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.equals("/api/biz.php")) {
			send(exchange, 200, "text/xml; charset=utf-8", Files.readAllBytes(new File(DATA, "biz.xml").toPath()));
		} else if (path.startsWith("/img/") && new File(DATA, path).isFile()) {
			// Sent as a plain stream, as the phone hands ImageLoader the stream whatever the type.
			send(exchange, 200, "application/octet-stream", Files.readAllBytes(new File(DATA, path).toPath()));
		} else if (path.equals("/maps/api/directions/xml")) {
			send(exchange, 200, "text/xml; charset=utf-8", directions(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8));
		} else {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	// The driving route is the straight line from origin to destination.
	private static String directions(String query) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : (query == null ? "" : query).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		double[] origin = latLng(params.get("origin"));
		double[] destination = latLng(params.get("destination"));
		if (origin == null || destination == null) {
			return "<DirectionsResponse><status>INVALID_REQUEST</status></DirectionsResponse>";
		}
		StringBuilder points = new StringBuilder();
		encode(points, origin[0], 0);
		encode(points, origin[1], 0);
		encode(points, destination[0], origin[0]);
		encode(points, destination[1], origin[1]);
		// The reply holds only a status and an overview polyline; the Directions service also
		// sends legs, steps and a summary.
		return "<DirectionsResponse><status>OK</status><route>"
				+ "<overview_polyline><points>" + points.toString().replace("&", "&amp;").replace("<", "&lt;")
				+ "</points></overview_polyline></route></DirectionsResponse>";
	}

	private static double[] latLng(String value) {
		// Only a "lat,lng" pair is accepted. The Directions service also geocodes addresses and
		// place names given as origin or destination, which here give INVALID_REQUEST instead.
		String[] parts = value == null ? new String[0] : value.split(",");
		if (parts.length != 2) {
			return null;
		}
		try {
			return new double[] { Double.parseDouble(parts[0]), Double.parseDouble(parts[1]) };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// Encoded polyline format: the delta in 1e-5 degrees, shifted left with the sign in the lowest
	// bit, sent in 5-bit chunks, low first, each + 63 and with 0x20 set while more follow.
	private static void encode(StringBuilder out, double value, double previous) {
		int delta = (int) Math.round(value * 1E5) - (int) Math.round(previous * 1E5);
		int rest = delta < 0 ? ~(delta << 1) : delta << 1;
		while (rest >= 0x20) {
			out.append((char) ((0x20 | (rest & 0x1f)) + 63));
			rest >>= 5;
		}
		out.append((char) (rest + 63));
	}
}
