/*
 * Holds one business record, six string fields plus three string lists for images, discounts and
 * discount URLs, filled either by the setters (as BizXmlParser does) or by readFrom. writeTo
 * serializes the fields in a fixed order: id, name, sort, address, location, otherUrl, then each
 * list as a count followed by its strings. readFrom reads back in the same order. compareWith
 * ignores the lists, so two records that differ only in images or discounts count as equal.
 */
package pelvirex.services.data;

import java.io.Serializable;
import java.util.Vector;

public final class Biz implements Serializable {
	private String id;
	private String name;
	private String address;
	private String sort;
	private String location;
	private Vector images = new Vector();
	private Vector discounts = new Vector();
	private Vector discountUrls = new Vector();
	private String otherUrl;

	/**
	 * Reads an int count and then that many strings, appending them to the existing list. An
	 * exception is printed and swallowed here, so the caller keeps reading from wherever the
	 * stream stopped.
	 */
	private static void readList(DataReader dr, Vector list){
		try {
			int count = dr.readInt();
			for (int i=0; i<count; i++){
				list.add(dr.readString());
			}
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}

	private static void writeList(DataWriter dw, Vector list){
		try {
			// A null list is written as count 0 and so reads back as an empty list.
			int count = (list==null)?0:list.size();
			dw.writeInt(count);
			for (int i=0; i<count; i++){
				// Each element must be a String. Any other type throws ClassCastException, which
				// is caught below and leaves the list partly written.
				dw.writeString((String)list.get(i));
			}
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Compares two fields with null taken as "", as writeTo stores it.
	 */
	private static boolean same(String a, String b){
		return (a == null ? "" : a).equals(b == null ? "" : b);
	}

	public Biz() {
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final void setSort(String sort) {
		this.sort = sort;
	}

	public final void setGoogleMap(String location) {
		// Line breaks are removed so that the "lat,lng" text splits into exactly the two numbers
		// that getLatitude and getLongitude parse.
		this.location = location.replace("\r", "").replace("\n", "");
	}

	public final void setOtherUrl(String url) {
		this.otherUrl = url;
	}

	public final String getName() {
		return name;
	}

	public final String getAddress() {
		return address;
	}

	public final String getSort() {
		return sort;
	}

	public final String getLocation() {
		return location;
	}

	/**
	 * Takes the part before the first comma as a float and scales it by 1E6. For example,
	 * "39.9,116.4" gives about 3.99E7. Float parsing keeps only about seven significant digits.
	 */
	public final double getLatitude() {
		String[] loc = location.split(",");
		float latitude = Float.valueOf(loc[0]).floatValue();
		return latitude * 1E6;
	}

	/**
	 * Takes the part after the first comma. A location with no comma throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final double getLongitude() {
		String[] loc = location.split(",");
		float longitude = Float.valueOf(loc[1]).floatValue();
		return longitude * 1E6;
	}

	/**
	 * Returns the live vector, so additions made by callers such as the parser change this record
	 * directly.
	 */
	public final Vector getDiscounts() {
		return discounts;
	}

	public final Vector getDiscountUrls() {
		return discountUrls;
	}

	public final Vector getImages() {
		return images;
	}

	// Returns the first non-empty image url, or the first entry if none is non-empty.
	public final String getFirstImage() {
		String ret = "";
		if (images == null || images.size() == 0) {
			return ret;
		}

		// The first entry is the fallback. For example, ["", "a.jpg"] returns "a.jpg", while ["",
		// ""] returns "".
		ret = (String) images.elementAt(0);
		int size = images.size();
		for (int i = 0; i < size; i++) {
			String url = (String) images.elementAt(i);
			if (url != null && url.length() > 0) {
				ret = url;
				break;
			}
		}
		return ret;
	}

	@Override
	public final String toString() {
		StringBuilder log = new StringBuilder();
		log.append(id);
		log.append("  ").append(location);
		log.append("  ").append(", name  ").append(name);
		log.append("  mBizSort  ").append(sort);
		log.append("\n");
		return log.toString();
	}

	/**
	 * Returns 0 when all six scalar fields match and -1 otherwise, a null field matching an empty
	 * one. Image and discount lists are not compared.
	 */
	public final int compareWith(Biz biz) {
		int ret = -1;
		if (same(this.address, biz.address) && 
			same(this.location, biz.location) && 
			same(this.id, biz.id) &&
			same(this.otherUrl, biz.otherUrl) &&
			same(this.name, biz.name) &&
			same(this.sort, biz.sort)){
			ret = 0;
		}
		return ret;
	}

	//read biz from DataReader.
	public final void readFrom(DataReader reader){
		// A null reader leaves the record unchanged. On a read error, fields already read keep
		// their new values, and list entries are appended to any already present.
		if (reader != null){
			try {
				this.id = reader.readString();
				this.name = reader.readString();
				this.sort = reader.readString();
				this.address = reader.readString();
				this.location = reader.readString();
				this.otherUrl = reader.readString();
				Biz.readList(reader, this.images);
				Biz.readList(reader, this.discounts);
				Biz.readList(reader, this.discountUrls);
			} catch (Exception ex){
				ex.printStackTrace();
			}
		}
	}

	//write biz to DataWriter.
	public final void writeTo(DataWriter writer){
		if (writer != null){
			try {
				// A null field is written as an empty string and reads back as one.
				writer.writeString(this.id);
				writer.writeString(this.name);
				writer.writeString(this.sort);
				writer.writeString(this.address);
				writer.writeString(this.location);
				writer.writeString(this.otherUrl);
				// The lists follow the six strings, in the order readFrom expects.
				Biz.writeList(writer, this.images);
				Biz.writeList(writer, this.discounts);
				Biz.writeList(writer, this.discountUrls);
			} catch (Exception ex){
				ex.printStackTrace();
			}
		}
	}
}
