/*
 * Closes the map page by finishing its activity when the attached view is clicked.
 */
package pelvirex.services.car;

import android.view.View;

final class MapPageFinishListener implements View.OnClickListener {
	private HMapViewPage page;

	MapPageFinishListener(HMapViewPage mapviewpage) {
		page = mapviewpage;
	}

	@Override
	public final void onClick(View v) {
		page.finish();
	}
}
