/*
 * Process-wide static holders for a shared list and map of businesses and a map center point, plus
 * a helper that appends a Biz to a list only when no equal entry is present. The fields are public
 * and unsynchronized.
 */
package pelvirex.services.data;

import com.google.android.maps.GeoPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public final class BizRegistry {
	public static List bizList = new Vector();
	public static HashMap bizMap = new HashMap();
	public static GeoPoint center;

	public static void clearCache() {
		// Recreates the map if it has been set to null.
		if (bizMap == null) {
			bizMap = new HashMap();
			return;
		}
		bizMap.clear();
	}

	/**
	 * Linear scan, so each add costs O(n). Entries must be Biz.
	 */
	public static void addUnique(ArrayList list, Biz biz) {
		if (list == null || biz == null) {
			return;
		}

		boolean unique = true;
		for (int i = 0, size = list.size(); i < size; i++) {
			Biz b = (Biz) list.get(i);
			// Equality comes from compareWith, so when a later record matches on the six scalar
			// fields it is dropped, even if its images or discounts differ.
			if (b.compareWith(biz) == 0) { //same biz
				unique = false;
				break;
			}
		}
		if (unique) {
			list.add(biz);
		}
	}
}
