/*
 * Creates a RecordStore for a database name and table at construction and hands it out through
 * getStore. close closes the store but keeps the reference, so getStore still returns the closed
 * store, on which save returns false and load returns null.
 */
package pelvirex.services.data;

import android.content.Context;

public final class StoreHolder {
	private RecordStore store = null;
	private Context context = null;
	private String name = null;
	private String table = null;

	public StoreHolder(Context context, String name, String table) {
		this.context = context;
		this.name = name;		
		this.table = table;
		this.store = RecordStore.create(context, this.name, this.table);
	}

	public final RecordStore getStore() {
		return this.store;
	}

	public final void close() {
		if (this.store != null) {
			this.store.close();
		}
	}
}
