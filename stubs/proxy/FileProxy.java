/*
 * Replacement for the outside servers (news feeds, weather, pictures): a small HTTP proxy on the
 * JDK's HTTP server, bound to 127.0.0.1, that answers every GET with a file of a local folder.
 * The JVM's http.proxyHost/http.proxyPort point at it, so the app keeps its real URLs. The file
 * is FOLDER/NAME, NAME being the request's "topic" or "q" query parameter, or else the last
 * segment of its path; 404 when there is no such file.
 */
package proxy;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;

public class FileProxy {

	/** Starts the proxy on 127.0.0.1:port (0 for any free port) and points the JVM at it. */
	public static HttpServer start(int port, final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				URI uri = exchange.getRequestURI();
				System.out.println("proxy: GET " + uri);
				File file = new File(folder, name(uri));
				byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
				exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	static String name(URI uri) throws IOException {
		String query = uri.getRawQuery();
		if (query != null) {
			for (String param : query.split("&")) {
				String[] pair = param.split("=", 2);
				if (pair.length == 2 && (pair[0].equals("topic") || pair[0].equals("q"))) {
					return URLDecoder.decode(pair[1], "UTF-8");
				}
			}
		}
		String path = uri.getPath();
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
