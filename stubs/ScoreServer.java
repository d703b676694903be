/*
 * Stand-in for DeadeyeShooting's score server, which can't be had here: a small HTTP server on the
 * JDK's own com.sun.net.httpserver that keeps, in memory, the scores the game submits and answers
 * the global scorecard from them, highest first.
 *
 *   java stubs/ScoreServer.java [port]        (port 8090 unless given; listens on localhost only)
 *
 * POST /submit     body "name=...&team=...&score=..." (score in tenths)  -> "Score accepted. Rank r of n."
 * GET  /scorecard  -> a line "score;name" a score, highest first
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer
{
	private static final List<String[]> scores = new ArrayList<>();   // {score, name, team}, highest first

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);

		server.createContext("/submit", exchange -> {
			Map<String, String> form = new HashMap<>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
			{
				String[] field = pair.split("=", 2);
				form.put(field[0], field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
			}
			int score;
			try
			{
				score = Integer.parseInt(form.get("score"));
			}
			catch (NumberFormatException ex)
			{
				reply(exchange, 400, "Bad score.");
				return;
			}
			synchronized (scores)
			{
				int rank = 0;
				while (rank < scores.size() && Integer.parseInt(scores.get(rank)[0]) >= score)
				{
					rank++;
				}
				scores.add(rank, new String[] {String.valueOf(score), form.getOrDefault("name", ""), form.getOrDefault("team", "")});
				reply(exchange, 200, "Score accepted. Rank " + (rank + 1) + " of " + scores.size() + ".");
			}
		});
		server.createContext("/scorecard", exchange -> {
			StringBuilder card = new StringBuilder();
			synchronized (scores)
			{
				for (String[] entry : scores)
				{
					card.append(entry[0]).append(';').append(entry[1]).append('\n');
				}
			}
			reply(exchange, 200, card.toString());
		});
		server.start();
		System.out.println("Score server stand-in on http://localhost:" + port);
	}

	private static void reply(HttpExchange exchange, int status, String text) throws IOException
	{
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}
}
