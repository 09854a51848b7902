/*
 * Tests ApiRequestTask, which requests a base URL plus a parameter and either hands the response
 * stream to a ContentCallback or reports an error message. get() turns the asynchronous callbacks
 * into a blocking result through a CompletableFuture. The first test uses ServerTest's local HTTP
 * server. The second runs its own HTTPS server on a free port, with the key in localhost.p12, to
 * check two things: a certificate is accepted only once the platform trust store holds it, and
 * host names are checked on sockets layered over an open connection.
 */
package pelvirex.services.ssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;

import org.junit.Test;

import pelvirex.services.car.ServerTest;

public class ApiRequestTaskTest extends ServerTest {
	/** Completes with the body handed to handleStream, or with "error: " and onError's message. */
	static String get(String baseUrl, String param) throws Exception {
		CompletableFuture<String> answer = new CompletableFuture<String>();
		new ApiRequestTask(baseUrl, new ContentCallback() {
			public boolean handleStream(InputStream result) {
				try {
					// The whole body is read before true is returned. A read failure completes the
					// future exceptionally, so get() throws at once instead of waiting out the
					// timeout.
					answer.complete(new String(result.readAllBytes(), StandardCharsets.UTF_8));
				} catch (Exception e) {
					answer.completeExceptionally(e);
				}
				return true;
			}

			public void onError(String message) {
				answer.complete("error: " + message);
			}
		}).execute(param);
		// If neither callback fires within ten seconds, get throws TimeoutException and the test
		// fails.
		return answer.get(10, TimeUnit.SECONDS);
	}

	@Test
	public void getsBaseUrlPlusParameterAndReportsFailuresToOnError() throws Exception {
		assertTrue(get("http://deals.example/api/", "biz.php").contains("<biz id=\"101\">"));
		// A 404 must reach onError, with the status and the full URL, and never reach
		// handleStream.
		assertEquals("error: HTTP 404 from http://deals.example/api/missing.php", get("http://deals.example/api/", "missing.php"));
		// The server doesn't listen on port 1, so the connection fails, and that failure must also
		// reach onError.
		assertTrue(get("http://deals.example:1/api/", "biz.php").startsWith("error: "));
	}

	@Test
	public void httpsChainsAreJudgedByThePlatformTrustStore() throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(new FileInputStream("src/test/resources/localhost.p12"), password);
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		// Only the key side is set up, which is all the server side of TLS needs; the null
		// arguments leave the trust managers and randomness to the defaults.
		tls.init(keyManagers.getKeyManagers(), null, null);
		// Port 0 lets the system choose a free port, which is read back through getAddress().
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", exchange -> {
			byte[] body = ("secure " + exchange.getRequestURI()).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String url = "https://localhost:" + server.getAddress().getPort() + "/api/";
		try {
			// With no trust store property set, the request is expected to fail and reach onError.
			assertTrue(get(url, "biz.php").startsWith("error: "));

			// The phone trusts the certificate once it is in the platform's store.
			System.setProperty("javax.net.ssl.trustStore", "src/test/resources/localhost.p12");
			System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
			// The handler echoes the request path, so this also shows that the base URL and the
			// parameter were joined.
			assertEquals("secure /api/biz.php", get(url, "biz.php"));

			// TLS layered over an open socket, as through a proxy, checks the host name too.
			int port = server.getAddress().getPort();
			PlatformTrustSocketFactory factory = new PlatformTrustSocketFactory(null);
			// Creating a socket for the matching host name must not throw.
			factory.createSocket(new Socket("127.0.0.1", port), "localhost", port, true).close();
			try {
				((SSLSocket) factory.createSocket(new Socket("127.0.0.1", port), "deals.example", port, true)).startHandshake();
				fail("a certificate for localhost was taken for deals.example");
			} catch (SSLException expected) {
			}
		} finally {
			// System properties are shared by the whole JVM, so they are cleared even when an
			// assertion fails, leaving later tests on the default trust store.
			System.clearProperty("javax.net.ssl.trustStore");
			System.clearProperty("javax.net.ssl.trustStorePassword");
			server.stop(0);
		}
	}
}
