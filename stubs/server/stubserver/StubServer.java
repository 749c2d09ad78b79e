/*
 * Stand-in for the game server (www.gameserver.example, ports 7079 and 8090) and the pay gate
 * (fee.paygate.example, port 10026), which can't be had here. Plain HTTP on 127.0.0.1; stubs/hosts
 * points those host names here. Runs alone with: java stubs/server/stubserver/StubServer.java
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StubServer {

	/** The pay gate's answer to getsdktype; tests may set another. */
	public static volatile String sdkTypeAnswer = "{\"sdkType\":1,\"sdkList\":\"1+0\"}";

	private static List<HttpServer> servers;
	private static volatile String savedData = "";
	private static final Set<String> unusedGiftCodes = new HashSet<String>(Arrays.asList("PELRIREL2026", "WELCOME888", "VIP666"));

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("StubServer listening on 127.0.0.1:7079, :8090 and :10026");
	}

	/** Starts the servers once; later calls do nothing while they run. */
	public static synchronized void start() throws IOException {
		if (servers != null) {
			return;
		}
		HttpServer game = HttpServer.create(new InetSocketAddress("127.0.0.1", 7079), 0);
		game.createContext("/mtappreg.ashx", exchange -> {
			Map<String, String> form = form(exchange);
			answer(exchange, isEmpty(form.get("pdid")) || isEmpty(form.get("csid")) ? "202" : "200");
		});
		game.createContext("/SaveYszjGameData.ashx", exchange -> {
			savedData = body(exchange);
			answer(exchange, "{\"status\":\"1\"}");
		});
		game.createContext("/GetYszjGameData.ashx", exchange -> {
			body(exchange);
			answer(exchange, savedData);
		});
		game.createContext("/GetPayOpenData.ashx", exchange -> {
			Map<String, String> form = form(exchange);
			answer(exchange, "{\"status\":\"1\",\"appid\":\"" + json(form.get("appid")) + "\",\"os\":\""
					+ json(form.get("os")) + "\",\"gameVersion\":\"" + json(form.get("gameVersion")) + "\"}");
		});
		HttpServer cdkey = HttpServer.create(new InetSocketAddress("127.0.0.1", 8090), 0);
		cdkey.createContext("/cdkey/checkCdkey", exchange -> {
			boolean accepted;
			synchronized (unusedGiftCodes) {
				accepted = unusedGiftCodes.remove(form(exchange).get("cdkey"));
			}
			answer(exchange, accepted ? "{\"status\":\"1\"}" : "{\"status\":\"0\"}");
		});
		HttpServer payGate = HttpServer.create(new InetSocketAddress("127.0.0.1", 10026), 0);
		payGate.createContext("/getsdktype", exchange -> {
			body(exchange);
			answer(exchange, sdkTypeAnswer);
		});
		servers = new ArrayList<HttpServer>(Arrays.asList(game, cdkey, payGate));
		for (HttpServer server : servers) {
			server.start();
		}
	}

	public static synchronized void stop() {
		if (servers != null) {
			for (HttpServer server : servers) {
				server.stop(0);
			}
			servers = null;
		}
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	private static String body(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		String body = new String(out.toByteArray(), StandardCharsets.UTF_8);
		System.out.println("StubServer " + exchange.getRequestURI() + " <- " + body);
		return body;
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : body(exchange).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static String json(String value) {
		return value == null ? "" : value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static void answer(HttpExchange exchange, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
