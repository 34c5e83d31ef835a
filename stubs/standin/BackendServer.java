// Stand-in for the app's backend (UrlBase.BASE_URL): a small working server on the JDK's own HTTP server.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every API call is a POST of form fields (upload_img: multipart) to base + path and is answered
 * {"header":{"code":200,"msg":"ok","sid":..},"data":{..}} with HTTP 200. GET img/, icon/ and guide/
 * serve the uploaded pictures, the item icons and the training guide pages.
 */
public final class BackendServer {
	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
	private static final Pattern TYPE = Pattern.compile("(?i)content-type:\\s*([^\\r\\n;]+)");

	private final HttpServer server;
	private final Api api;

	private BackendServer(HttpServer server) {
		this.server = server;
		this.api = new Api(getBaseUrl());
	}

	/** Starts on 127.0.0.1; port 0 takes any free port. */
	public static BackendServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		final BackendServer server = new BackendServer(http);
		http.createContext("/", exchange -> server.handle(exchange));
		http.start();
		return server;
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 3000);
		System.out.println(server.getBaseUrl());
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
			byte[] body;
			try (InputStream in = exchange.getRequestBody()) {
				body = in.readAllBytes();
			}
			if ("GET".equals(exchange.getRequestMethod())) {
				Object[] file = api.file(path);
				if (file == null) {
					send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, (String) file[0], (byte[]) file[1]);
				}
				return;
			}
			Api.Form form = new Api.Form();
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
				readMultipart(body, boundary(type), form);
			} else {
				readUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
			}
			Api.Session session = api.session(form.get("sid"));
			int code = 200;
			String msg = "ok";
			Map<String, Object> data;
			try {
				data = api.call(path, form, session);
				if (data == null) {
					code = 404;
					msg = "没有这个接口: " + path;
					data = Json.map();
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				code = 500;
				msg = "服务器出错: " + e;
				data = Json.map();
			}
			String json = Json.write(Json.map("header", Json.map("code", code, "msg", msg, "sid", session.id), "data", data));
			send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void readUrlEncoded(String body, Api.Form form) {
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static String boundary(String contentType) {
		for (String part : contentType.split(";")) {
			part = part.trim();
			if (part.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
				return part.substring(9).replace("\"", "");
			}
		}
		return "";
	}

	/** Text parts become fields; a part with a filename is the uploaded file. */
	private static void readMultipart(byte[] body, String boundary, Api.Form form) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
				return;
			}
			start += 2;
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int end = headerEnd < 0 ? -1 : indexOf(body, next, headerEnd + 4);
			if (end < 0) {
				return;
			}
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headerEnd + 4, end);
			Matcher name = NAME.matcher(headers);
			if (headers.contains("filename=")) {
				Matcher type = TYPE.matcher(headers);
				form.file = content;
				form.fileType = type.find() ? type.group(1).trim() : "image/jpeg";
			} else if (name.find()) {
				form.fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
			}
			pos = end + 2;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
