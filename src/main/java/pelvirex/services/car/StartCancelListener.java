/*
 * When a dialog on the start page is cancelled, dismisses it and the page's loading dialog, each
 * only if not null.
 */
package pelvirex.services.car;

import android.content.DialogInterface;

final class StartCancelListener implements DialogInterface.OnCancelListener {
	private HCarStartPage page;

	StartCancelListener(HCarStartPage page) {
		this.page = page;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (page.loadingDialog != null) {
			page.loadingDialog.dismiss();
		}
	}
}
