/*
 * Opens the list page from the map page through openListPage when the button is clicked.
 */
package pelvirex.services.car;

import android.view.View;

final class MapButtonClickListener implements View.OnClickListener {

	private HMapViewPage page;

	MapButtonClickListener(HMapViewPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View view) {
		page.openListPage();
	}
}
