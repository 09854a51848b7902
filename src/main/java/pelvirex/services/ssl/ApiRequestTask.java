/*
 * Fetches one URL in the background with an Apache HTTP client whose https scheme uses
 * PlatformTrustSocketFactory, and reports the outcome to a ContentCallback. A 200 body goes to
 * handleStream while the connection is still open; any other status or any exception reaches
 * onError as text.
 */
package pelvirex.services.ssl;

import android.os.AsyncTask;

import java.security.KeyStore;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;

/**
 * GETs baseUrl + the one parameter off the UI thread. The response stream goes to handleStream on
 * the background thread; a failed connection or a status other than 200 goes to onError.
 */
public final class ApiRequestTask extends AsyncTask<String, Void, Void>
{
	private String baseUrl;
	private ContentCallback callback;

	public ApiRequestTask(String baseUrl, ContentCallback callback)
	{
		this.baseUrl = baseUrl;
		this.callback = callback;
	}

	@Override
	protected final Void doInBackground(String... params)
	{
		// Built outside the try, so an execute() call with no parameter throws here instead of
		// reaching onError.
		String url = baseUrl + params[0];
		try
		{
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null yields an empty store, which the socket factory's own TLS context
			// does not use for trust.
			trustStore.load(null, null);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", new PlatformTrustSocketFactory(trustStore), 443));

			BasicHttpParams httpParams = new BasicHttpParams();
			DefaultHttpClient client = new DefaultHttpClient(new SingleClientConnManager(httpParams, registry), httpParams);
			try
			{
				HttpResponse response = client.execute(new HttpGet(url));
				int status = response.getStatusLine().getStatusCode();

				if (HttpStatus.SC_OK == status)
				{
					// The finally block shuts the connection down as soon as handleStream returns,
					// so the callback must read the whole stream before it returns.
					callback.handleStream(response.getEntity().getContent());
				}
				else
				{
					callback.onError("HTTP " + status + " from " + url);
				}
			}
			finally
			{
				client.getConnectionManager().shutdown();
			}
		}
		catch (Exception x)
		{
			// Also reached when handleStream or the onError call above throws, so one request can
			// produce both handleStream and onError.
			callback.onError(x.toString());
		}
		return null;
	}
}
