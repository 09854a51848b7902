/*
 * Callback for a request: it receives the response stream or an error message.
 */
package pelvirex.services.ssl;

import java.io.InputStream;

public interface ContentCallback
{
	public boolean handleStream(InputStream result);
	public void onError(String message);	
}
