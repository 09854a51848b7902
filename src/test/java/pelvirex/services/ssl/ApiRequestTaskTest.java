package pelvirex.services.ssl;

import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import pelvirex.services.car.ServerTest;

public class ApiRequestTaskTest extends ServerTest {
	@Test
	public void failedStatusGoesToOnErrorWithMessage() throws Exception {
		CompletableFuture<String> error = new CompletableFuture<String>();
		new ApiRequestTask("http://deals.example/api/", new ContentCallback() {
			public boolean handleStream(InputStream result) {
				error.complete(null);
				return true;
			}

			public void onError(String message) {
				error.complete(message);
			}
		}).execute("missing.php");

		assertTrue(error.get(10, TimeUnit.SECONDS).contains("404"));
	}
}
