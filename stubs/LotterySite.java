/*
 * Stand-in for the lottery's web site, which can't be reached here: a small HTTP server (the JDK's
 * own) that answers the addresses the app calls, as a proxy would, by host and path:
 *
 *   www.lotto.be             /FR/RSS/lotto.xml, /FR/RSS/joker.xml and the Lotto and Joker
 *                            .../Results/previousresults.aspx?date=dd/MM/yyyy prize pages
 *   www.loterie-nationale.be /FR/RSS/euromillions.xml and the Euromillions prize page
 *
 * It writes each feed and page from a plain data file, read again on every request, in the text
 * layout that LottoBelgium and EuroMillion parse. The file's lines (# starts a comment):
 *
 *   lotto DATE N1 N2 N3 N4 N5 N6 COMPLEMENTARY JOKER
 *   lotto-prizes DATE RANK=EUROS ...          ranks such as 6, 5+, 4, 2+
 *   joker-prizes DATE DIGITS=EUROS ...        1 to 7 matching trailing digits
 *   euromillions DATE N1 N2 N3 N4 N5 STAR1 STAR2
 *   euromillions-prizes DATE NUMBERS+STARS=EUROS ...
 *
 * with DATE as dd/MM/yyyy and EUROS such as 1234.5. Point the app at it with the JVM settings
 * http.proxyHost=127.0.0.1 and http.proxyPort=PORT.
 *
 * Run: java stubs/LotterySite.java DATAFILE [PORT]   (PORT 0 or none: a free one; it prints "port N")
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class LotterySite {

	static final String LOTTO_HOST = "www.lotto.be";
	static final String EURO_HOST = "www.loterie-nationale.be";
	static final String RESULTS = "/FR/Jouer_et_Gagner/Jeux_de_tirage/%s/Results/previousresults.aspx";

	private final Path data;

	LotterySite(Path data) {
		this.data = data;
	}

	public static void main(String[] args) throws IOException {
		LotterySite site = new LotterySite(Paths.get(args[0]));
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", site::answer);
		server.start();
		System.out.println("port " + server.getAddress().getPort());
	}

	/** The data file's lines of one kind, each split into its words. */
	private List<String[]> lines(String kind) throws IOException {
		List<String[]> lines = new ArrayList<>();
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			String[] words = line.trim().split("\\s+");
			if (words[0].equals(kind)) lines.add(words);
		}
		return lines;
	}

	private void answer(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
		String where = host.replaceFirst(":.*", "") + uri.getPath();
		String query = uri.getQuery() == null ? "" : uri.getQuery();
		String date = query.startsWith("date=") ? query.substring(5) : "";
		String body;
		if (where.equals(LOTTO_HOST + "/FR/RSS/lotto.xml")) {
			body = lottoFeed();
		} else if (where.equals(LOTTO_HOST + "/FR/RSS/joker.xml")) {
			body = jokerFeed();
		} else if (where.equals(EURO_HOST + "/FR/RSS/euromillions.xml")) {
			body = euroFeed();
		} else if (where.equals(LOTTO_HOST + String.format(RESULTS, "Lotto"))) {
			body = prizePage("lotto-prizes", date);
		} else if (where.equals(LOTTO_HOST + String.format(RESULTS, "Joker"))) {
			body = prizePage("joker-prizes", date);
		} else if (where.equals(EURO_HOST + String.format(RESULTS, "Euromillions"))) {
			body = prizePage("euromillions-prizes", date);
		} else {
			body = null;
		}
		byte[] bytes = (body == null ? "Not found: " + where : body).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** A feed item: the parsers read the date after the title's first 12 characters and the
	 * numbers after the description's first `offset` characters. */
	private static String item(String title, String date, String description, int offset, String numbers) {
		return "<item><title>" + String.format("%-12.12s", title) + date + "</title><description>"
				+ String.format("%-" + offset + "." + offset + "s", description) + numbers + "</description></item>\n";
	}

	private static String feed(String title, StringBuilder items) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel><title>" + title
				+ "</title>\n" + items + "</channel></rss>\n";
	}

	private String lottoFeed() throws IOException {
		StringBuilder items = new StringBuilder();
		for (String[] w : lines("lotto")) {
			String numbers = String.join(" - ", w[2], w[3], w[4], w[5], w[6], w[7]) + " / " + w[8];
			items.append(item("Lotto draw", w[1], "Numbers drawn, then the complementary number:", 57, numbers));
		}
		return feed("Lotto", items);
	}

	private String jokerFeed() throws IOException {
		StringBuilder items = new StringBuilder();
		for (String[] w : lines("lotto")) {
			items.append(item("Joker draw", w[1], "Joker number drawn:", 57, String.join(" - ", w[9].split(""))));
		}
		return feed("Joker", items);
	}

	private String euroFeed() throws IOException {
		StringBuilder items = new StringBuilder();
		for (String[] w : lines("euromillions")) {
			String numbers = String.join(" - ", w[2], w[3], w[4], w[5], w[6]) + " Etoiles : " + w[7] + " - " + w[8];
			items.append(item("EuroMillions", w[1], "Numbers drawn, then the two stars:", 65, numbers));
		}
		return feed("Euromillions", items);
	}

	/** Euros written as the site does: 1234.5 as "1.234,50". */
	static String euros(String amount) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setGroupingSeparator('.');
		symbols.setDecimalSeparator(',');
		return new DecimalFormat("#,##0.00", symbols).format(Double.parseDouble(amount));
	}

	/**
	 * One table row a rank: its label in a bgCellLeft cell, then borderCellRB cells with the prize
	 * in the last. A Lotto or Joker row has two such cells. A EuroMillions row "5+2" has the number
	 * count as label, the star count 62 characters after that cell, then four such cells.
	 */
	private String prizePage(String kind, String date) throws IOException {
		StringBuilder page = new StringBuilder("<html><body><h1>Results of " + date + "</h1>\n<table>\n");
		for (String[] w : lines(kind)) {
			if (!w[1].equals(date)) continue;
			for (int rank = 2; rank < w.length; rank++) {
				String label = w[rank].substring(0, w[rank].indexOf('='));
				String prize = "<td class=\"borderCellRB\">" + euros(w[rank].substring(label.length() + 1)) + "&nbsp;&euro;</td>";
				String rankCell = "<td class=\"borderCellRB\">Rank " + (rank - 1) + "</td>";
				page.append("<tr><td class=\"bgCellLeft\">");
				if (kind.startsWith("euromillions")) {
					String[] counts = label.split("\\+");
					page.append(counts[0]).append("</td>").append(String.format("%-61s>", "<td class=\"bgCellStar\""))
							.append(counts[1]).append("</td>").append(rankCell)
							.append("<td class=\"borderCellRB\">").append(counts[0]).append(" numbers</td>")
							.append("<td class=\"borderCellRB\">").append(counts[1]).append(" stars</td>");
				} else {
					page.append(label).append("</td>").append(rankCell);
				}
				page.append(prize).append("</tr>\n");
			}
		}
		return page.append("</table></body></html>\n").toString();
	}
}
