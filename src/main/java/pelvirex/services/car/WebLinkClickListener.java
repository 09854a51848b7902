/*
 * Opens HCarWebViewPage from the adapter's page, passing the row's "row_1" value as the "url"
 * extra. The row map is captured at construction, and the link is read from it at click time.
 */
package pelvirex.services.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

final class WebLinkClickListener implements View.OnClickListener {
	private StoreYouhuiAdapter adapter;
	private final HashMap row;

	WebLinkClickListener(StoreYouhuiAdapter t, HashMap row) {
		this.adapter = t;
		this.row = row;
	}

	public final void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		String link = (String) row.get("row_1");
		bundle.putString("url", link);
		intent.putExtras(bundle);
		intent.setClassName(this.adapter.page, "pelvirex.services.car.HCarWebViewPage");
		this.adapter.page.startActivity(intent);
	}
}
