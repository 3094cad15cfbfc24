/*
 * Stand-in for the studio's server, on this machine:
 *   POST /api/regdevice     registers a device from its form; 400 when name or surname is empty
 *                           or missing, else 201; each registration is kept and printed.
 *   GET  /api/notifications answers the feed file (a JSON array); 404 when there is none.
 * Run: java stubs/server/StudioServer.java PORT [FEED.json]
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudioServer
{
	/** The forms of the accepted registrations, in the order they came. */
	public final List<Map<String, String>> registrations = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private final HttpServer mServer;
	private final Path mFeed;

	/** Listens on 127.0.0.1:port (0 takes a free port); feed may be null. */
	public StudioServer(int port, Path feed) throws IOException
	{
		mFeed = feed;
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/api/regdevice", this::register);
		mServer.createContext("/api/notifications", this::notifications);
		mServer.start();
	}

	public String url()
	{
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public void stop()
	{
		mServer.stop(0);
	}

	private void register(HttpExchange exchange) throws IOException
	{
		if (!"POST".equals(exchange.getRequestMethod()))
		{
			answer(exchange, 405, new byte[0]);
			return;
		}
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String field : body.split("&"))
		{
			String[] pair = field.split("=", 2);
			if (pair.length == 2)
			{
				form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
			}
		}
		if (isEmpty(form.get("name")) || isEmpty(form.get("surname")))
		{
			answer(exchange, 400, "name and surname are required".getBytes(StandardCharsets.UTF_8));
			return;
		}
		registrations.add(form);
		System.out.println("registered " + form);
		answer(exchange, 201, new byte[0]);
	}

	private void notifications(HttpExchange exchange) throws IOException
	{
		if (mFeed == null || !Files.exists(mFeed))
		{
			answer(exchange, 404, new byte[0]);
		}
		else
		{
			answer(exchange, 200, Files.readAllBytes(mFeed));
		}
	}

	private static boolean isEmpty(String value)
	{
		return value == null || value.isEmpty();
	}

	private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException
	{
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException
	{
		StudioServer server = new StudioServer(Integer.parseInt(args[0]), args.length > 1 ? Paths.get(args[1]) : null);
		System.out.println("StudioServer on " + server.url());
	}
}
