/*
 * Opens HStoreInfoPage for the business shown in a StorePopupDialog, passing the popup title as
 * "stylename", "INCLUDE" as "style" and the business as "info", then dismisses the popup. A null
 * title or the current-location popup does nothing.
 */
package pelvirex.services.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class StoreDetailClickListener implements View.OnClickListener {
	private StorePopupDialog popup;

	StoreDetailClickListener(StorePopupDialog popupDialog) {
		this.popup = popupDialog;
	}

	public final void onClick(View v) {
		if ((this.popup.storeName == null) || (this.popup.storeName.equals("自动定位"))) {
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("stylename", this.popup.storeName);
		bundle.putString("style", "INCLUDE");
		bundle.putSerializable("info", this.popup.store);
		intent.setClass(this.popup.getContext(), HStoreInfoPage.class);
		intent.putExtras(bundle);
		this.popup.getContext().startActivity(intent);
		this.popup.dismiss();
	}
}
