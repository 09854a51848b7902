/*
 * When a dialog on the services home page is cancelled, dismisses it and then the page's loading
 * dialog, skipping either one if null.
 */
package pelvirex.services.car;

import android.content.DialogInterface;

final class ServicesHomeCancelListener implements DialogInterface.OnCancelListener {
	private HCarServicesHomePage page;

	ServicesHomeCancelListener(HCarServicesHomePage page) {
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
