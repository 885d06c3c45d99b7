/*
 * Runs small command-line tools in-process and checks what they print or write. Printed output is
 * captured by swapping System.out, and text fixtures are written as files. A local HTTP server
 * serves as the proxy, and XSLT stylesheets are generated on the fly. The write helper is also
 * used by the HDFS and watcher tests.
 */
package com.cyterex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.xml.transform.TransformerException;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class ToolsTest {

	/**
	 * Lets a lambda call a main method that throws checked exceptions.
	 */
	interface Main {
		void run() throws Exception;
	}

	static String printed(Main main) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			main.run();
		} finally {
			// Restored in finally, so a tool that throws still leaves System.out intact for later
			// tests.
			System.setOut(out);
		}
		// Carriage returns are dropped so the expected strings can use \n whatever line separator
		// the platform prints.
		return buf.toString().replace("\r", "");
	}

	static void write(String path, String text) throws Exception {
		FileWriter w = new FileWriter(path);
		w.write(text);
		w.close();
	}

	@Test
	public void sampleREGJoinsContinuationLinesInFront() throws Exception {
		File in = new File("C:\\Users\\demo_user\\Desktop\\new11.txt");
		File created = new File("C:\\Users\\demo_user\\Desktop\\11new11.txt");
		write(in.getPath(), "AB~1~C,x~y,ZZ~q\ncont one\ncont two\nCD,12,E~F~G\n");
		try {
			// On each record line the first ~ becomes a comma and the line ends in a comma. The
			// two continuation lines each get ~, and are joined, without newlines, in front of the
			// next record.
			assertEquals("AB,1~C,x~y,ZZ~q,\ncont one~,cont two~,CD,12,E,F~G,\n", printed(() -> sampleREG.main(null)));
			assertTrue(created.exists());
		} finally {
			in.delete();
			created.delete();
		}
	}

	@Test
	public void sampleREG2PrintsTheDateAndOneWeekOn() throws Exception {
		String out = printed(() -> sampleREG2.main(null));
		// Date.toString puts the zone and year after the time, so only the machine-independent
		// prefix is compared. Passing out as the message shows the full output on failure.
		assertTrue(out, out.startsWith(">>NORMAL Wed Feb 10 00:00:00 "));
		assertTrue(out, out.contains("\n>>>>>>> CHANGED Wed Feb 17 00:00:00 "));
		assertFalse(out.contains("succeed"));
	}

	@Test
	public void test123PrintsThePageThroughTheProxy() throws Exception {
		// Port 0 takes a free port. The handler answers every path with the same three-line page.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] page = "<html>\nline two\n</html>\n".getBytes();
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		// With the JDK proxy properties pointing here, plain HTTP requests the tool makes are
		// routed to this server, so the page it prints must be this one.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		try {
			assertEquals("<html>\nline two\n</html>\n", printed(() -> Test123.main(null)));
		} finally {
			// Cleared in finally so later tests don't go through a stopped proxy.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop(0);
		}
	}

	/**
	 * Wraps a template body in a minimal XSLT 1.0 stylesheet with text output that matches the
	 * document root.
	 */
	static String xsl(String body) {
		return "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
				+ "<xsl:output method=\"text\"/><xsl:template match=\"/\">" + body + "</xsl:template></xsl:stylesheet>";
	}

	@Test
	public void xsl2csvWritesOneCsvPerStylesheet() throws Exception {
		new File("target/xsl").mkdirs();
		write("target/xsl/in.xml", "<ledger score=\"7\"><t id=\"1\" amt=\"5\"/><t id=\"2\" amt=\"9\"/></ledger>");
		write("target/xsl/ledger_summary.xsl", xsl("count,<xsl:value-of select=\"count(//t)\"/>"));
		write("target/xsl/ledger_txn_details.xsl", xsl("<xsl:for-each select=\"//t\"><xsl:value-of select=\"@id\"/>,<xsl:value-of select=\"@amt\"/>;</xsl:for-each>"));
		write("target/xsl/quality_score.xsl", xsl("score,<xsl:value-of select=\"/ledger/@score\"/>"));
		// The arguments are the input XML, the stylesheet directory with a trailing slash, the
		// output directory, and the name that prefixes each output file.
		String[] args = { "target/xsl/in.xml", "target/xsl/", "target/xsl/out", "in" };
		xsl2csv.main(args);
		// count(//t) over two t elements gives count,2, written under SUM as in_ plus the
		// stylesheet name plus .csv.
		assertEquals("count,2", new String(Files.readAllBytes(new File("target/xsl/out/SUM/in_ledger_summary.csv").toPath())));
		assertEquals("1,5;2,9;", new String(Files.readAllBytes(new File("target/xsl/out/TXN/in_ledger_txn_details.csv").toPath())));
		assertEquals("score,7", new String(Files.readAllBytes(new File("target/xsl/out/SCORE/in_quality_score.csv").toPath())));

		// With one of the three stylesheets gone, the run must throw TransformerException. The
		// empty catch is the passing path.
		new File("target/xsl/quality_score.xsl").delete();
		try {
			xsl2csv.main(args);
			fail();
		} catch (TransformerException e) {
		}
	}
}
