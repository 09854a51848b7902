/*
 * Finishes a JavaScript alert when its OK button is clicked, by confirming the JsResult given at
 * construction, which lets the waiting script continue.
 */
package pelvirex.services.car;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertConfirmListener implements DialogInterface.OnClickListener {
	private HCarWebChromeClient  owner;
	private final JsResult       result;

	JsAlertConfirmListener(HCarWebChromeClient webChromeClient, JsResult jsresult) {
		owner = webChromeClient;
		result = jsresult;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
