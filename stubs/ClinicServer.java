/*
 * Stand-in for the clinic's site (http://www.clinic.example/), which can't be had here. It serves
 * the three addresses that the app calls, from the files in DIR:
 *   orders.txt          one order a line: email product_id download_id order_key
 *   <product_id>        each book's file
 *   outbox.txt          written here: the consultation messages it would mail
 * Start: java stubs/ClinicServer.java PORT DIR, then run the app's JVM with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT so that the app's own URLs reach it.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClinicServer
{
	public static void main(String[] args) throws IOException
	{
		start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Clinic site stand-in on port " + args[0] + " serving " + args[1]);
	}

	public static HttpServer start(int port, File dir) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange, dir);
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	static void handle(HttpExchange exchange, File dir) throws IOException
	{
		// Through a proxy the request names the full URL; only its path and query count.
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		if (path.equals("/get_json_product_detail.php")) {
			String email = parse(body).get("email");
			StringBuilder json = new StringBuilder("{\"products\":[");
			for (String[] order : orders(dir)) {
				if (order[0].equals(email)) {
					if (json.charAt(json.length() - 1) == '}') json.append(',');
					json.append("{\"product_id\":\"").append(order[1]).append("\",\"download_id\":\"")
							.append(order[2]).append("\",\"order_key\":\"").append(order[3]).append("\"}");
				}
			}
			send(exchange, 200, json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/free_consultation.php")) {
			Map<String, String> form = parse(body);
			String email = form.getOrDefault("email", "");
			String q1 = form.getOrDefault("question1", ""), q2 = form.getOrDefault("question2", "");
			boolean sent = !email.isEmpty() && !(q1.isEmpty() && q2.isEmpty());
			if (sent) {
				String mail = "From: " + email + "\nPhone: " + form.getOrDefault("phone", "")
						+ "\nQuestion 1: " + q1 + "\nQuestion 2: " + q2 + "\n\n";
				Files.write(new File(dir, "outbox.txt").toPath(), mail.getBytes(StandardCharsets.UTF_8),
						StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			}
			send(exchange, 200, ("{\"status\":\"" + sent + "\"}").getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/") && exchange.getRequestURI().getRawQuery() != null) {
			Map<String, String> q = parse(exchange.getRequestURI().getRawQuery());
			for (String[] order : orders(dir)) {
				if (order[0].equals(q.get("email")) && order[1].equals(q.get("download_file"))
						&& order[2].equals(q.get("key")) && order[3].equals(q.get("order"))) {
					send(exchange, 200, Files.readAllBytes(new File(dir, order[1]).toPath()));
					return;
				}
			}
			send(exchange, 403, "Forbidden".getBytes(StandardCharsets.UTF_8));
		} else {
			send(exchange, 404, "Not Found".getBytes(StandardCharsets.UTF_8));
		}
	}

	static List<String[]> orders(File dir) throws IOException
	{
		List<String[]> orders = new ArrayList<>();
		for (String line : Files.readAllLines(new File(dir, "orders.txt").toPath())) {
			String[] order = line.trim().split("\\s+");
			if (order.length == 4) orders.add(order);
		}
		return orders;
	}

	static Map<String, String> parse(String form)
	{
		Map<String, String> values = new HashMap<>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return values;
	}

	static void send(HttpExchange exchange, int status, byte[] body) throws IOException
	{
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
