/*
 * Provides static helpers that fetch a URL, either parsing the response as an XML DOM document or
 * reading it as text. Both helpers catch their errors, print them to standard output and return
 * null or "" in place of a result.
 */
package be.braravio.lotto;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public class Tools {

	/**
	 * Returns null if the URL is malformed or the connection, parser setup or parse fails.
	 */
	public static Document getXmlDoc(String url) {

		URL feedUrl;
		Document xmlDoc = null;
		
		try {
			feedUrl = new URL(url);

			InputStream input = feedUrl.openConnection().getInputStream();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities of the downloaded document
			factory.setExpandEntityReferences(false);
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// feature not supported by this parser
			}
			// This line is reached whether or not the parser accepted the features above.
			DocumentBuilder builder = factory.newDocumentBuilder();
			
			try {
				xmlDoc = builder.parse(input);
			} finally {
				// The stream is closed whether the parse succeeds or throws.
				input.close();
			}

		} catch (MalformedURLException e) {
			System.out.println(e);
		} catch (Exception e) {
			System.out.println(e);
		}

		return xmlDoc;

	}

	/**
	 * Reads the whole response in 1024-character chunks, decoded with the platform default
	 * charset. Returns "" on a malformed URL or any IO error.
	 */
	public static String getBuffer(String urlpage) {
		try {

			String buffer = "";
			URL url = new URL(urlpage);
			BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
			
			String readData;
			char[] buf = new char[1024];
			int numRead;

			try {
				while ((numRead = reader.read(buf)) != -1) {
					readData = String.valueOf(buf, 0, numRead);
					buffer = buffer + readData;
					buf = new char[1024];
				}
			} finally {
				reader.close();
			}
			// The text is encoded with the platform default charset and decoded back as UTF-8, so
			// it comes back unchanged when that default is UTF-8.
			return new String(buffer.getBytes(),"UTF-8");
		} catch (MalformedURLException e) {
			System.out.println(e.getMessage());
			return "";
		} catch (IOException e) {
			System.out.println(e.getMessage());
			return "";
		}
	}	
	
}
