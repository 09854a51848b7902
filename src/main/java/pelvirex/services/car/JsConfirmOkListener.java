/*
 * Answers a JavaScript confirm with true when its OK button is clicked, by confirming the JsResult
 * given at construction, which releases the waiting script.
 */
package pelvirex.services.car;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkListener implements DialogInterface.OnClickListener {
	private HCarWebChromeClient owner;
	private final JsResult result;

	JsConfirmOkListener(HCarWebChromeClient webChromeClient, JsResult jsresult) {
		owner = webChromeClient;
		result = jsresult;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
