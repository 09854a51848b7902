/*
 * Keeps named byte blobs in one SQLite table, with a text record_name column and a blob
 * record_value column, inside an app-private database. create opens or creates the database and
 * the table, then save inserts or updates by name, load reads the first matching row, and remove
 * deletes by name. A failure to open is swallowed and leaves db null. Both a failed open and a
 * close turn save into a false return, load into a null return and remove into nothing.
 */
package pelvirex.services.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class RecordStore {
	private static int maxSize = 128 * 1024;
	private String dbName = "emstock.db";
	private SQLiteDatabase db = null;
	private String tableName = null;
	private Context context = null;
	private boolean open = false;

	protected RecordStore(){
	}

	private RecordStore(Context context, String dbName) {
		this();
		this.context = context;
		this.dbName = dbName;
		// A null or empty database name skips opening and leaves db null.
		if (this.dbName != null && this.dbName.length() != 0) {
			if (!this.open) {
				try {
					db = context.openOrCreateDatabase(this.dbName, Context.MODE_PRIVATE, null);
					this.open = true;
				} catch (Exception e) {
				}
			}
		}
	}

	private RecordStore(Context context, String dbName, String tableName) {
		this(context, dbName);
		this.tableName = tableName;
		if (db != null) {
			// The table name is concatenated into SQL, so it must be a plain identifier. Because
			// of "if not exists", creating a store over an existing table keeps its rows.
			String sql = "create table if not exists " + this.tableName + " (record_name text not null, record_value blob);";
			db.execSQL(sql);
		}
	}

	public static RecordStore create(Context context, String dbName, String tableName){
		return new RecordStore(context, dbName, tableName);
	}

	private static byte[] readRecord(SQLiteDatabase db, String dbName, String tableName, String record) {
		if (record == null || db == null) {
			return null;
		}
		if (dbName == null || tableName == null || record.length() == 0 || tableName.length() == 0 || dbName.length() == 0) {
			return null;
		}
		byte[] bytes = null;
		String[] columns = null;
		String WHERE = "record_name=?";
		// Passing null columns selects all columns in table order, which puts record_value at
		// index 1.
		Cursor cursor = db.query(tableName, columns, WHERE, new String[]{record}, null, null, null);
		if (cursor != null) {
			// Only the first matching row is read.
			if (cursor.moveToFirst()) {
				bytes = cursor.getBlob(1);
			}
			cursor.close();
		}
		return bytes;
	}

	public final void close() {
		SQLiteDatabase baseValue = db;
		if (this.dbName != null) {
			dbName = null;
		}
		if (this.tableName != null) {
			tableName = null;
		}
		// Nulling the names and the db below makes later save, load and remove calls fail their
		// null checks.
		open = false;
		try {
			if (baseValue != null) {
				if (db.equals(baseValue)) {
					db.close();
					db = null;
				} else {
					baseValue.close();
				}
			}
		} catch (Exception e) {
		}
	}

	public final boolean save(String name, byte[] value) {
		boolean result = false;
		if (db == null || this.dbName == null || value == null || name == null) {
			result = false;
		} else {
			result = true;

			SQLiteDatabase dbInst = this.db;
			String tableName = this.tableName;
			String dbName = this.dbName;

			if (name == null || dbInst == null || value == null || tableName == null || dbName == null) {
				return false;
			}
			ContentValues values = new ContentValues();
			values.put("record_name", name);
			values.put("record_value", value);
			String whereClause = "record_name=?";
			String[] whereArgs = new String[]{name};
			// A name already stored is updated in place instead of getting a second row.
			byte[] oldRecord = readRecord(dbInst, this.dbName, tableName, name);
			if (oldRecord == null) {
				dbInst.insert(tableName, null, values);
			} else {
				dbInst.update(tableName, values, whereClause, whereArgs);
			}
		}
		return result;
	}

	public final byte[] load(String name){
		byte[] result = null;
		if (name == null || db == null || this.tableName == null || this.dbName ==null){
			result = null;
		}
		else {
			result = readRecord(db, this.dbName, this.tableName, name);
		}
		return result;
	}

    public final void remove(String name){
    	// A null or empty name, or a closed store, does nothing.
    	if (name != null && name.length() != 0 && db != null){
            SQLiteDatabase base = db;
            String table = this.tableName;
            String dbN = this.dbName;

            if (table != null && dbN != null && dbN.length() != 0 && table.length() != 0){
                  String whereClause = "record_name=?";
                  String[] whereArgs = new String[]{name};
                  // Deletes every row with that name.
                  base.delete(table, whereClause, whereArgs);
            }
    	}
    }	
}
