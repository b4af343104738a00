package be.braravio.lotto;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Runs the lottery site stand-in, stubs/LotterySite.java, once for this JVM, and points the JVM's
 * HTTP proxy setting at it: the app's own code is left as it is.
 */
class Site {

	private static Process process;
	private static Path draws;

	static synchronized void start(Path data) throws IOException {
		if (process != null) return;
		String java = System.getProperty("java.home") + "/bin/java";
		process = new ProcessBuilder(java, "stubs/LotterySite.java", data.toString()).redirectErrorStream(true).start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", line.substring("port ".length()));
	}

	/** Serves the given draws (lines of the stand-in's data file) from now on. */
	static synchronized void serve(String... lines) throws IOException {
		if (draws == null) draws = Files.createTempFile("draws", ".txt");
		Files.write(draws, String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
		start(draws);
	}
}
