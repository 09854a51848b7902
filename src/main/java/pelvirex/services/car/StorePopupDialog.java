/*
 * Title-less popup for one map marker. It shows the business's name and address, or
 * current-location placeholders when no business is given. Its details link uses
 * StoreDetailClickListener to open the business page. A touch outside the popup layout's bounds
 * dismisses it.
 */
package pelvirex.services.car;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Region;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import pelvirex.services.data.Biz;

public final class StorePopupDialog extends Dialog {
	protected Biz store;
	protected String storeName;
	private int position;
	private boolean closeOnTouch = true;

	public StorePopupDialog(Context ctx, String title, int position, Biz store) {
		super(ctx);

		// It must be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.store = store;
		this.storeName = title;
		this.position = position;
	}

	protected final void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.h_popup);

		// A null store means the current-location marker, so fixed texts replace the name and
		// address.
		TextView textView1 = (TextView) findViewById(R.id.h_companyname);
		if ((textView1 != null) && (this.store != null))
			textView1.setText(this.store.getName());
		else if (textView1 != null) {
			textView1.setText("自动定位");
		}
		TextView textView2 = (TextView) findViewById(R.id.h_companyaddress);
		if ((textView2 != null) && (this.store != null))
			textView2.setText(this.store.getAddress());
		else if (textView2 != null) {
			textView2.setText("当前位置");
		}
		TextView textView3 = (TextView) findViewById(R.id.h_companydetails);
		if (textView3 != null)
			if ((this.storeName == null) || (this.storeName.equals("自动定位"))
					|| (this.store == null)) {
				// The location marker and popups without a store get no details link.
				textView3.setVisibility(View.GONE);
			} else {
				textView3.setVisibility(View.VISIBLE);

				textView3.setOnClickListener(new StoreDetailClickListener(this));
			}
	}

	public final boolean onTouchEvent(MotionEvent event) {

		int bottom = findViewById(R.id.h_popupLayout).getBottom();

		int top = findViewById(R.id.h_popupLayout).getTop();

		int left = findViewById(R.id.h_popupLayout).getLeft();

		int right = findViewById(R.id.h_popupLayout).getRight();

		// The rectangle comes from the popup layout's left, top, right and bottom edges.
		Region region = new Region(left, top, right, bottom);

		float x = event.getX();
		float y = event.getY();

		// Coordinates are rounded before the test, e.g. 10.6 becomes 11. The method returns true,
		// so every touch counts as handled whether or not it dismisses.
		boolean inRegion = region.contains(Math.round(x), Math.round(y));

		// Touches outside the popup close it.
		if (!inRegion) {
			dismiss();
		}

		return true;
	}
}
