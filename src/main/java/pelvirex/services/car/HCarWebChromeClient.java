/*
 * Turns JavaScript alert and confirm calls from the web page into native dialogs on the owning
 * page, and copies loading progress and page titles onto that page. Each button hands the call's
 * JsResult to a listener that completes it, and both dialogs are non-cancelable, so the back key
 * cannot close them.
 */
package pelvirex.services.car;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class HCarWebChromeClient extends WebChromeClient {
	private HCarWebViewPage page;

	public HCarWebChromeClient(HCarWebViewPage page) {
		super();
		this.page = page;
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(page);
		builder.setTitle("提示对话框");
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok,
				new JsAlertConfirmListener(this,result));
		builder.setCancelable(false);
		builder.show();
		// Returning true tells the WebView that this client shows the dialog itself, so the script
		// waits for the JsResult.
		return true;
	}

	@Override
	public final boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(page);
		builder.setTitle("带选择的对话框");
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok,
				new JsConfirmOkListener(this,result));
		// Cancel sits on the neutral button, and its listener cancels the JsResult, so the
		// script's confirm() gets false.
		builder.setNeutralButton(android.R.string.cancel,
				new JsConfirmCancelListener(this,result));
		builder.setCancelable(false);
		builder.show();
		return true;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (page.progressBar != null) {
			// Below 100 the bar is shown and set. At 100 or more it is set and then hidden after
			// the super call; for example, 40 shows the bar at 40, and 100 fills it and then hides
			// it.
			if (newProgress < 100) {
				page.progressBar.setVisibility(View.VISIBLE);
			}
			page.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
		if (page.progressBar != null && newProgress >= 100) {
			page.progressBar.setVisibility(View.GONE);
		}
		Log.d("Webview", "progress : " + newProgress);
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		page.setTitle(title);
		super.onReceivedTitle(view, title);
	}
}
