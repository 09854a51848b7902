/*
 * Finishes the start page's data load by opening the services home page. On success the parsed
 * list is stored in BizRegistry, cached and followed by loadStoreInfo, and then onError(null)
 * launches the home page. A parse, caching or loading exception is only printed, so in that case
 * no home page is opened.
 */
package pelvirex.services.car;

import android.content.Intent;
import android.util.Log;

import java.io.InputStream;

import pelvirex.services.data.BizRegistry;
import pelvirex.services.ssl.ContentCallback;
import pelvirex.services.xml.BizXmlParser;

/**
 * Loads store data on the start page, moving the progress bar to 70 and then 90, then moves on to
 * the home page as onError does.
 */
final class StartDataCallback implements ContentCallback {
	private HCarStartPage page;

	StartDataCallback(HCarStartPage page) {
		this.page = page;
	}

	@Override
	public final void onError(String message) {
		if (page.loadingDialog != null) {
			page.loadingDialog.dismiss();
		}
		// A null message marks the success path, which calls this method only to navigate, so
		// nothing is logged.
		if (message != null) {
			Log.d(HCarStartPage.TAG, message);
		}
		Intent intent = new Intent();
	    intent.setClassName(page, "pelvirex.services.car.HCarServicesHomePage");
	    // The bar is set to full just before the home page starts.
	    if(page.progressBar!=null) {
			page.progressBar.setProgress(100);
		}
		page.startActivity(intent);
	}

	@Override
	public final boolean handleStream(InputStream inputStream) {
		try {
			if (page.loadingDialog != null) {
				page.loadingDialog.dismiss();
			}
			BizRegistry.bizList = BizXmlParser.parse(inputStream);
			if(page.progressBar!=null) {
				page.progressBar.setProgress(70);
			}
			page.cacheStores(BizRegistry.bizList);
			page.loadStoreInfo();
			if(page.progressBar!=null) {
				page.progressBar.setProgress(90);
			}
			onError(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
