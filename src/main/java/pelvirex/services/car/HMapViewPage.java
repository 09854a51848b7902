/*
 * Shows the businesses of one category from the shared BizRegistry.bizMap as map markers, limited
 * to a radius around the current position, and can draw a driving route. onResume first merges
 * stored business data into bizMap, then builds the category and distance spinners, whose
 * listeners lead to loadStyle. loadStyle rebuilds every overlay for the chosen category. Fixes
 * from the network and GPS listeners registered in onCreate go to updateCurrentLocation, which
 * writes both currentPoint and the static BizRegistry.center before redrawing. requestRoute starts
 * a directions request, and decodePolyline turns an encoded polyline into the single route
 * overlay.
 */
package pelvirex.services.car;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

import pelvirex.services.data.Biz;
import pelvirex.services.data.BizRegistry;
import pelvirex.services.data.DataReader;
import pelvirex.services.data.StoreHolder;
import pelvirex.services.ssl.ApiRequestTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class HMapViewPage extends MapActivity {

	private static String logTag = HMapViewPage.class.getSimpleName();

	protected MapView mapView;

	/**
	 * Radius choices in meters, the unit Location.distanceBetween returns. 100000000 m is more
	 * than twice the Earth's circumference, so the last choice admits every business.
	 */
	protected static int[] distanceOptions = { 5000, 10000, 100000000 };

	ProgressDialog progressDialog;

	private Handler handler = new Handler();

	protected MapController mapController;

	/**
	 * This is the MapView's own overlay list from getOverlays, so adding to or clearing it changes
	 * what the map draws.
	 */
	protected List overlays;

	protected TextView suggestButton;

	protected TextView storeButton;

	protected GeoPoint currentPoint;

	protected String styleName;

	protected Drawable defaultMarker;

	protected GeoPoint origin;

	protected MarkerOverlay storeOverlay;

	protected MarkerOverlay locationOverlay;

	protected Spinner classSpinner = null;

	protected Spinner distanceSpinner = null;

	private TextView backButton = null;

	private TextView changeButton = null;

	protected int radius = distanceOptions[0];

	Location location;

	LocationManager locationManager;

	private Drawable locationDrawable;

	private PolylineOverlay routeLine;

	private String style;

	private LocationListener gpsListener = null;

	private LocationListener networkListener = null;

	// Stores the new position as the shared center and redraws the markers around it.
	static void updateCurrentLocation(HMapViewPage page, Location location) {
		Log.v("GPSTEST", "Latitude:" + location.getLatitude());
		Log.v("GPSTEST", "Longitude:" + location.getLongitude());
		Log.v("GPSTEST", "Accuracy:" + location.getAccuracy());
		// Degrees become integer microdegrees by scaling by 1E6 and truncating, e.g. 31.23046
		// becomes 31230460. The value is also stored in BizRegistry.center, which onCreate reads
		// as its starting point.
		page.currentPoint = BizRegistry.center = new GeoPoint((int) (location.getLatitude() * 1E6),
				(int) (location.getLongitude() * 1E6));
		// Redraws the current category so the radius filter measures from the new center.
		page.loadStyle(page.styleName);
	}

	/**
	 * Whether location should replace currentBest. A missing currentBest always loses. A fix more
	 * than 30 s newer wins and one more than 30 s older loses. Otherwise a smaller accuracy radius wins, then a newer fix
	 * that is not less accurate. Last, a newer fix from the same provider wins if it is at most
	 * 200 m worse.
	 */
	protected static boolean isBetterLocation(Location location, Location currentBest) {
		if (currentBest == null) {
			return true;
		}
		long timeDelta = location.getTime() - currentBest.getTime();
		boolean isSignificantlyNewer = timeDelta > 1000 * 30;
		boolean isSignificantlyOlder = timeDelta < -1000 * 30;
		boolean isNewer = timeDelta > 0;
		if (isSignificantlyNewer) {
			return true;
		} else if (isSignificantlyOlder) {
			return false;
		}
		// Accuracy is a radius in meters, so smaller is better. The difference is truncated to
		// int, so 12.7 against 12.0 gives 0 and counts as equally accurate.
		int accuracyDelta = (int) (location.getAccuracy() - currentBest.getAccuracy());
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;
		String provider = location.getProvider();
		String bestProvider = currentBest.getProvider();
		boolean isFromSameProvider = (provider == null) ? (bestProvider == null)
				: provider.equals(bestProvider);

		if (isMoreAccurate) {
			return true;
		} else if (isNewer && !isLessAccurate) {
			return true;
		} else if (isNewer && !isSignificantlyLessAccurate
				&& isFromSameProvider) {
			return true;
		}
		return false;
	}

	protected void initSpinners() {
		// Each spinner is built only on the first onResume, because the field stays set
		// afterwards.
		if (distanceSpinner == null) {
			distanceSpinner = (Spinner) findViewById(R.id.h_top_distance_selector);
			distanceSpinner.setOnItemSelectedListener(new MapDistanceSelectListener(this));
			distanceSpinner.setSelection(0, true);
		}
		if (classSpinner == null) {
			classSpinner = (Spinner) findViewById(R.id.h_top_classes_selector);
			Set keySet = BizRegistry.bizMap.keySet();
			ArrayList storeClasses = new ArrayList();
			int j = 0;
			int k = -1;
			int selectedIndex = 0;

			// Collects bizMap keys in iteration order and remembers the first key equal to
			// styleName. The same list goes to MapClassSelectListener, so spinner positions match
			// names. With keys [A, B, C] and styleName B the selection is 1; with no match it is
			// 0.
			for (Iterator i = keySet.iterator(); i.hasNext();) {
				String key = (String) i.next();
				storeClasses.add(key);
				if (key.equals(styleName) && k == -1) {
					k = j;
				}
				j++;
			}
			if (k != -1) {
				selectedIndex = k;
			}
			setupSpinner(classSpinner, storeClasses, new MapClassSelectListener(this, storeClasses));
			classSpinner.setSelection(selectedIndex, true);
		}
	}

	/**
	 * Selects whichever tab button equals view and deselects the other; passing null deselects
	 * both.
	 */
	protected final void updateTabState(View view) {
		if (storeButton != null) {
			storeButton.setSelected(storeButton.equals(view));
		}
		if (suggestButton != null) {
			suggestButton.setSelected(suggestButton.equals(view));
		}
	}

	protected void setupSpinner(Spinner spinner, ArrayList storeClasses,
			AdapterView.OnItemSelectedListener onItemSelectedListener) {
		if (spinner == null) {
			return;
		}

		ArrayAdapter adapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, storeClasses);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setPrompt("选择商家");
		if (onItemSelectedListener != null) {
			spinner.setOnItemSelectedListener(onItemSelectedListener);
		}
	}

	public final void requestRoute(GeoPoint pointA, GeoPoint pointB) {
		// Microdegrees go back to decimal degrees, e.g. 31230460 gives "31.23046".
		String p1 = pointA.getLatitudeE6() / 1E6 + "," + pointA.getLongitudeE6() / 1E6;
		String p2 = pointB.getLatitudeE6() / 1E6 + "," + pointB.getLongitudeE6() / 1E6;
		ApiRequestTask apiRequestTask = new ApiRequestTask(
				"http://maps.google.com/maps/api/directions/xml?", new RouteXmlCallback(this));
		String param = "origin=" + p1 + "&destination=" + p2 + "&sensor=false" + "&mode=driving";
		// The cancelable spinner dialog is shown before the task starts, and MapCancelListener
		// handles a user cancel.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new MapCancelListener(this));
		progressDialog.setMessage("正在请求数据");
		progressDialog.show();
		apiRequestTask.execute(param);
	}

	protected void loadStyle(String styleName) {
		// Set first, because getMarkerResource reads this field when the store overlay is rebuilt.
		this.styleName = styleName;

		if (overlays != null) {
			overlays.clear();
		}
		// Both overlays are replaced with fresh ones only if they already exist, which onCreate
		// ensures. The location marker is added only once a position is known.
		if (storeOverlay != null) {
			storeOverlay.clear();
			defaultMarker = getResources().getDrawable(getMarkerResource());
			storeOverlay = new MarkerOverlay(this, defaultMarker);
		}
		if (locationOverlay != null) {
			locationOverlay.clear();
			locationOverlay = new MarkerOverlay(this, locationDrawable);
			if (currentPoint != null) {
				PageOverlayItem overlayItem = new PageOverlayItem(this, currentPoint, "自动定位",
						"当前位置", null);
				locationOverlay.addItem(overlayItem);
				overlays.add(locationOverlay);
			}
		}
		List bizList = (List) BizRegistry.bizMap.get(styleName);

		// An unknown category stops here, so no store markers are drawn and the map is not
		// recentered.
		if (bizList == null) {
			return;
		}
		int count = bizList.size();
		GeoPoint centerPoint = currentPoint;
		boolean hasItems = false;

		for (int i = 0; i < count; i++) {
			Biz biz = (Biz) bizList.get(i);
			if ((biz.getLocation() == null) || biz.getLocation().equals("")) {
				continue;
			}
			// Latitude and longitude from Biz are used directly as microdegree values.
			GeoPoint geoPoint = new GeoPoint((int) biz.getLatitude(), (int) biz.getLongitude());
			// With no current position, the first placed business becomes the map center.
			if (centerPoint == null) {
				centerPoint = geoPoint;
			}
			boolean withinDistance = false;
			if (currentPoint != null) {
				double lat1 = currentPoint.getLatitudeE6() / 1E6;
				double lon1 = currentPoint.getLongitudeE6() / 1E6;
				double lat2 = geoPoint.getLatitudeE6() / 1E6;
				double lon2 = geoPoint.getLongitudeE6() / 1E6;
				float[] distance = new float[1];
				Location.distanceBetween(lat1, lon1, lat2, lon2, distance);
				// Distance in meters is compared with radius: with 5000, a business 3200 m away is
				// shown and one 7000 m away is not. Without a current position every located
				// business is shown.
				if (distance[0] < radius) {
					withinDistance = true;
				}
			} else {
				withinDistance = true;
			}

			if (withinDistance) {
				PageOverlayItem overlayItem = new PageOverlayItem(this, geoPoint, this.styleName,
						biz.getName(), biz);
				storeOverlay.addItem(overlayItem);
				hasItems = true;
			}
		}
		// The store overlay is attached only when it holds at least one marker.
		if (hasItems) {
			overlays.add(storeOverlay);
		}

		mapController = mapView.getController();
		if (centerPoint != null) {
			mapController.animateTo(centerPoint);
		}
		mapController.setZoom(13);
	}

	/**
	 * Any category not listed, or a null styleName, gets the h_pushyou marker.
	 */
	protected int getMarkerResource() {
		if ("车管所".equals(styleName)) {
			return R.drawable.h_pushmanage;
		}
		if ("收藏".equals(styleName)) {
			return R.drawable.h_pushpin;
		}
		if ("交警队".equals(styleName)) {
			return R.drawable.h_pushpolice;
		}
		if ("洗车点".equals(styleName)) {
			return R.drawable.h_pushwash;
		}
		return R.drawable.h_pushyou;
	}

	/**
	 * Decodes the encoded polyline format. Each coordinate is a delta written as 5-bit chunks,
	 * each stored as a character with 63 added. A chunk of 0x20 or more means another chunk
	 * follows. Latitude and longitude deltas alternate and are summed into running totals.
	 */
	protected final void decodePolyline(String point) {
		if (point == null) {
			Toast.makeText(this, "获取导航路线失败!", Toast.LENGTH_SHORT).show();
			return;
		}
		Log.d(logTag, point);
		List points = new ArrayList();
		int index = 0;
		int len = point.length();
		int lat = 0;
		int lng = 0;

		while (index < len) {
			int shift = 0;
			int result = 0;
			int b;
			do {
				b = point.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);

			// The lowest bit marks a negative value, which is stored bit-inverted: result 4 gives
			// 2, and result 3 gives ~1 = -2.
			int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			lat += dlat;
			shift = 0;
			result = 0;

			do {
				b = point.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);

			int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			lng += dlng;

			// Totals are in units of 1e-5 degrees, e.g. 3850000 becomes 38.5 degrees and then
			// 38500000 microdegrees.
			GeoPoint geoPoint = new GeoPoint((int) (lat / 1E5 * 1E6), (int) (lng / 1E5 * 1E6));
			points.add(geoPoint);
		}

		if (overlays != null) {
			// The previous route is removed before the new one is added, so only one route shows.
			overlays.remove(routeLine);
		}
		routeLine = new PolylineOverlay(this, points);
		if (overlays != null) {
			overlays.add(routeLine);
		}
		// The map recenters on the route's start only for a route of two or more points.
		if ((points.size() >= 2) && (mapController != null)) {
			mapController.animateTo((GeoPoint) points.get(0));
		}
		if (handler != null) {
			// The map redraw is queued through the handler as a MapInvalidateRunnable.
			handler.post(new MapInvalidateRunnable(this));
		}
	}

	protected int getLayoutResource() {
		return R.layout.h_mapview_page;
	}

	private StoreHolder dbHelper;

	/**
	 * Merges the stored "storeinfo" blob into BizRegistry.bizMap, and the reads must follow the
	 * written layout. The layout is a leading string and int that are skipped, a category count,
	 * then for each category its key, a business count and each Biz as read by Biz.readFrom.
	 * Entries go through BizRegistry.addUnique into any list already present. An exception is
	 * printed and ends the load, keeping whatever was merged so far. The helper is closed in every
	 * case.
	 */
	public void loadStores() {
		if (dbHelper == null) {
			dbHelper = new StoreHolder(this, "services.db", "hck");
		}
		try {
			byte[] storeinfo = dbHelper.getStore().load("storeinfo");
			if ((storeinfo != null) && (storeinfo.length > 0)) {
				DataReader dataReader = new DataReader("", storeinfo);
				dataReader.readString();
				dataReader.readInt();
				int count = dataReader.readInt();

				for (int i = 0; i < count; i++) {
					String key = dataReader.readString();
					ArrayList list = (ArrayList) BizRegistry.bizMap.get(key);
					int infoCount = dataReader.readInt();
					if (list == null) {
						list = new ArrayList();
					}

					for (int j = 0; j < infoCount; j++) {
						Biz biz = new Biz();
						biz.readFrom(dataReader);
						BizRegistry.addUnique(list, biz);
					}

					BizRegistry.bizMap.put(key, list);
				}
				dataReader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.close();
		}
	}

	/**
	 * Picks the last key containing "洗车", or the first key if none does. With an empty map it
	 * passes null.
	 */
	protected void selectCarWashStyle() {
		Set keySet = BizRegistry.bizMap.keySet();
		String style = null;
		for (Iterator i = keySet.iterator(); i.hasNext();) {
			String styleName = (String) i.next();
			if (style == null) {
				style = styleName;
			} else if (styleName.contains("洗车")) {
				style = styleName;
			}
		}
		loadStyle(style);
	}

	/**
	 * Hands styleName and style to HListViewPage under the same extra keys this page's onCreate
	 * reads.
	 */
	protected final void openListPage() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("stylename", styleName);
		bundle.putString("style", style);
		intent.putExtras(bundle);
		intent.setClassName(this, "pelvirex.services.car.HListViewPage");
		startActivity(intent);
	}

	protected boolean isRouteDisplayed() {
		return false;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(getLayoutResource());
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The starting intent must carry extras, since getExtras is dereferenced directly.
		styleName = extras.getString("stylename");
		style = extras.getString("style");
		currentPoint = BizRegistry.center;
		suggestButton = (TextView) findViewById(R.id.h_bottom_suggest);
		suggestButton.setBackgroundResource(R.drawable.menubar_default);
		suggestButton.setOnClickListener(new MapRouteClickListener(this));
		storeButton = (TextView) findViewById(R.id.h_bottom_mystore);
		storeButton.setBackgroundResource(R.drawable.menubar_default);
		storeButton.setOnClickListener(new MapSearchClickListener(this));
		mapView = (MapView) findViewById(R.id.h_map);
		mapView.setTraffic(true);
		mapView.setSatellite(false);
		mapView.setStreetView(true);
		mapView.setBuiltInZoomControls(true);
		overlays = mapView.getOverlays();
		// Loaded after styleName is set, because the marker depends on the category.
		defaultMarker = getResources().getDrawable(getMarkerResource());
		locationDrawable = getResources().getDrawable(R.drawable.h_pushpin_local);
		storeOverlay = new MarkerOverlay(this, defaultMarker);
		locationOverlay = new MarkerOverlay(this, locationDrawable);
		backButton = (TextView) findViewById(R.id.h_title_back);
		if (backButton != null) {
			backButton.setOnClickListener(new MapPageFinishListener(this));
		}
		changeButton = (TextView) findViewById(R.id.h_title_change);
		if (changeButton != null) {
			changeButton.setOnClickListener(new MapButtonClickListener(this));
		}

		locationManager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
		// Network fixes are requested every 3 s and GPS fixes every 5 s, both with no minimum
		// distance. The null checks keep each listener registered only once.
		if (networkListener == null) {
			networkListener = new LocationUpdateListener(this);
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000L, 0.0F,
					networkListener);
		}

		if (gpsListener == null) {
			gpsListener = new LocationUpdateListener(this);
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000L, 0.0F,
					gpsListener);
		}
	}

	protected void onDestroy() {
		super.onDestroy();

		// Both listeners are removed and cleared so location updates stop with the activity.
		if (gpsListener != null) {
			locationManager.removeUpdates(gpsListener);
			gpsListener = null;
		}
		if (networkListener != null) {
			locationManager.removeUpdates(networkListener);
			networkListener = null;
		}
	}

	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Stores are loaded before the spinners, because the category spinner is filled from
		// bizMap's keys.
		loadStores();
		initSpinners();
	}
}
