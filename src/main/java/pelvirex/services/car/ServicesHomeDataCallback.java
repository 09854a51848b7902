/*
 * Receives store data for the services home page. On success it closes the loading dialog, parses
 * the stream into the shared BizRegistry list and caches that list. On error it logs the message
 * and closes the dialog.
 */
package pelvirex.services.car;

import android.util.Log;

import java.io.InputStream;

import pelvirex.services.data.BizRegistry;
import pelvirex.services.ssl.ContentCallback;
import pelvirex.services.xml.BizXmlParser;

final class ServicesHomeDataCallback implements ContentCallback {
	private HCarServicesHomePage page;

	ServicesHomeDataCallback(HCarServicesHomePage page) {
		this.page = page;
	}

	@Override
	public final void onError(String message) {
		Log.d(HCarServicesHomePage.TAG, message);
		if (page.loadingDialog != null) {
			page.loadingDialog.dismiss();
		}
	}

	@Override
	public final boolean handleStream(InputStream inputStream) {
		try {
			if (page.loadingDialog != null) {
				page.loadingDialog.dismiss();
			}
			BizRegistry.bizList = BizXmlParser.parse(inputStream);
			HCarServicesHomePage.cacheStores(BizRegistry.bizList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
