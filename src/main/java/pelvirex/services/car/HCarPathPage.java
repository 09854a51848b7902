/*
 * Shows a map with one business, received as a Biz in the "desinfo" intent extra, next to the
 * point held in BizRegistry.center. It reuses the HMapViewPage base but turns the spinner and
 * store-loading hooks into no-ops. It also routes loadStyle to selectCarWashStyle, which rebuilds
 * both overlays. onResume runs that rebuild each time the page comes back to the foreground, after
 * onCreate has set origin and currentPoint.
 */
package pelvirex.services.car;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;

import pelvirex.services.data.Biz;
import pelvirex.services.data.BizRegistry;

import java.util.ArrayList;

public class HCarPathPage extends HMapViewPage
{ 
	private TextView titleText;

	private Biz store = null;

	@Override
	protected final void initSpinners()
	{ 

	}

	@Override
	protected final void setupSpinner(Spinner sp, ArrayList arr, AdapterView.OnItemSelectedListener l)
	{

	}

	@Override
	protected final void loadStyle(String sty)
	{
		// The style name is ignored, and every style request redraws the route overlays.
		selectCarWashStyle();
	}

	@Override
	protected final int getMarkerResource()
	{
		return R.drawable.h_pushpin;
	}

	@Override
	protected final int getLayoutResource()
	{
		return R.layout.h_carpath_page;
	}

	@Override
	public final void loadStores()
	{

	}

	@Override
	protected final void selectCarWashStyle()
	{
		if (null != overlays)
		{
			// Both overlays come off the map list first, so the adds below do not stack extra
			// copies.
			overlays.remove(storeOverlay);
			overlays.remove(locationOverlay);
		}
		if (null != storeOverlay)
		{
			// 将路线图层中的覆盖物都清除
			storeOverlay.clear();

			// defaultMarker is reloaded, and a fresh CarPathOverlay built on it replaces the
			// cleared overlay.
			defaultMarker = getResources().getDrawable(
					R.drawable.h_pushpin);
			storeOverlay = new CarPathOverlay(this, this, defaultMarker);
		}

		if (null != origin)
		{
			// The title and snippet fall back to empty strings when no store came with the intent.
			PageOverlayItem item = new PageOverlayItem(this, origin, 
					null == store ? "" : store.getSort(), null == store ? "" : store.getName(), store);
			storeOverlay.addItem(item);			
		}

		overlays.add(storeOverlay);

		// 重新显示位置信息
		if (null != currentPoint && null != locationOverlay)
		{
			// 将定位图层中的覆盖物都清除
			locationOverlay.clear();

			PageOverlayItem item = new PageOverlayItem(this, currentPoint, "自动定位", "当前位置", null);
			locationOverlay.addItem(item);			
			// 把定位图层添加到地图图层数组中
			overlays.add(locationOverlay);
		}

		mapController = mapView.getController();

		if (null != currentPoint)
		{
			mapController.animateTo(currentPoint);			
		}
		// The zoom is reset to level 13 even when there is no current point to center on.
		mapController.setZoom(13);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Assigned before super.onCreate, so any use of styleName during the parent's setup sees
		// the empty string.
		styleName = "";

		// 最先调用这个方法
		super.onCreate(savedInstanceState);

		titleText = (TextView)findViewById(R.id.h_title_text);

		if (null != titleText)
		{
			titleText.setText("商家路线");
		}

		// Expects the extra to be a serialized Biz. Without one, or when it has no location,
		// origin is not set here.
		store = (Biz)this.getIntent().getSerializableExtra("desinfo");

		if (null != store)
		{
			if (null != store.getLocation())
			{
				origin = new GeoPoint((int) store.getLatitude(), (int) store.getLongitude());
			}
		}

		if (null != BizRegistry.center)
		{
			currentPoint = BizRegistry.center;
		}

		//bottom buttons

		suggestButton = (TextView) findViewById(R.id.h_bottom_suggest);
		suggestButton.setBackgroundResource(R.drawable.h_change_background);
		suggestButton.setOnClickListener(new CarPathRefreshClickListener(this));

		storeButton = (TextView) findViewById(R.id.h_bottom_mystore);
		storeButton.setBackgroundResource(R.drawable.h_change_background);
		storeButton.setOnClickListener(new CarPathRouteClickListener(this));
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		selectCarWashStyle();
	}
}
