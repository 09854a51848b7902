/*
 * Shows the page's progress bar while a URL loads and hides it when loading finishes, and keeps
 * link navigation inside this WebView.
 */
package pelvirex.services.car;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class HCarWebViewClient extends WebViewClient {
	private HCarWebViewPage page;

	protected HCarWebViewClient(HCarWebViewPage page) {
		super();
		this.page = page;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (page.progressBar != null) {
			page.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.d("Webview", "start url : " + url);
		super.onPageStarted(view, url, favicon);
		if (page.progressBar != null) {
			page.progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps the navigation in this view rather than
		// passing it to another app.
		view.loadUrl(url);
		return true;
	}
}
