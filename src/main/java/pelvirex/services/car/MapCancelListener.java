/*
 * When a dialog on the map page is cancelled, dismisses it and then the page's progress dialog,
 * skipping either one if null.
 */
package pelvirex.services.car;

import android.content.DialogInterface;

final class MapCancelListener implements DialogInterface.OnCancelListener {
	private HMapViewPage page;

	MapCancelListener(HMapViewPage mapviewpage) {
		page = mapviewpage;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (page.progressDialog != null) {
			page.progressDialog.dismiss();
		}
	}
}
