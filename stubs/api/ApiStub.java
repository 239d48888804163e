/*
 * Stand-in for the app's web API, which can't be had here: a small HTTP server on loopback, on
 * the JDK's own server. GET answers what is stored at the path (404 when nothing is); POST and PUT
 * store the body at the path and answer it back. It starts preloaded from the data folder beside
 * it, each file at its own path, with {{base}} in text files replaced by this server's address.
 *
 * Run: java stubs/api/ApiStub.java PORT [DATA_FOLDER]
 */
package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiStub {

	private final HttpServer server;
	private final Map<String, byte[]> store = new ConcurrentHashMap<String, byte[]>();

	private ApiStub(int port, File data) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		load(data, data, baseUrl());
	}

	/** Starts the stub on this port (0 picks a free one) with the files of the data folder. */
	public static ApiStub start(int port, File data) throws IOException {
		ApiStub stub = new ApiStub(port, data);
		stub.server.start();
		return stub;
	}

	/** The address the app's base URL is set to, ending in a slash. */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void load(File root, File file, String base) throws IOException {
		File[] children = file.listFiles();
		if (children == null) {
			byte[] bytes = Files.readAllBytes(file.toPath());
			if (!file.getName().endsWith(".png")) {
				bytes = new String(bytes, StandardCharsets.UTF_8).replace("{{base}}", base).getBytes(StandardCharsets.UTF_8);
			}
			store.put("/" + root.toPath().relativize(file.toPath()).toString().replace('\\', '/'), bytes);
			return;
		}
		for (File child : children) {
			load(root, child, base);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String method = exchange.getRequestMethod();
		byte[] body;
		int status = 200;
		if (method.equals("POST") || method.equals("PUT")) {
			body = readAll(exchange.getRequestBody());
			store.put(path, body);
		} else if (method.equals("GET") && store.containsKey(path)) {
			body = store.get(path);
		} else {
			status = method.equals("GET") ? 404 : 405;
			body = ("no " + method + " for " + path).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		File data = new File(args.length > 1 ? args[1] : "stubs/api/data");
		ApiStub stub = start(port, data);
		System.out.println("API stand-in at " + stub.baseUrl());
	}
}
