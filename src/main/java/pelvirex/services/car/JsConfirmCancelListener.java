/*
 * Answers a JavaScript confirm with false when its cancel button is clicked, by cancelling the
 * JsResult given at construction, which releases the waiting script.
 */
package pelvirex.services.car;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmCancelListener implements DialogInterface.OnClickListener {
	private HCarWebChromeClient owner;
	private final JsResult result;

	JsConfirmCancelListener(HCarWebChromeClient webChromeClient,JsResult jsresult) {
		owner = webChromeClient;
		result = jsresult;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
