/*
 * Keeps every space in one database file with two tables: spaces lists the names, and records
 * holds each record's space, type and bytes under an autoincrement id. Each instance opens its own
 * helper bound to one space name, and every record query filters on that name. Records are found
 * by type, so a type works as a key only while callers keep it unique in its space. closeSpace
 * closes the helper.
 */
package cn.org.bjca.wsecx.soft.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Named record spaces in the app's private SQLite database, the soft container's storage.
 */
public class SpaceStore {
	private static final String DB_NAME = "wsecx_soft.db";

	private final SQLiteOpenHelper helper;
	private final String space;

	/** A handle for listing and dropping spaces. */
	public SpaceStore(Context context) {
		// No space name; meant for listSpaces and dropSpace, which do not use one.
		this(null, context, false);
	}

	/** Opens the space; with create it is made when missing. */
	public SpaceStore(String space, Context context, boolean create) {
		this.space = space;
		// Version 1: onCreate makes both tables on first open, and onUpgrade does nothing.
		this.helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE spaces (name TEXT PRIMARY KEY)");
				db.execSQL("CREATE TABLE records (id INTEGER PRIMARY KEY AUTOINCREMENT, space TEXT, type TEXT, data BLOB)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		// CONFLICT_IGNORE keeps reopening an existing space from failing or adding a duplicate
		// name.
		if (create && space != null) {
			ContentValues values = new ContentValues();
			values.put("name", space);
			helper.getWritableDatabase().insertWithOnConflict("spaces", null, values, SQLiteDatabase.CONFLICT_IGNORE);
		}
	}

	public DBData findRecordByType(String type) {
		Cursor c = helper.getReadableDatabase().query("records", new String[] { "id", "type", "data" },
				"space = ? AND type = ?", new String[] { space, type }, null, null, "id", "1");
		try {
			return c.moveToFirst() ? new DBData(c.getInt(0), c.getString(1), c.getBlob(2)) : null;
		} finally {
			c.close();
		}
	}

	public int insertRecord(DBData data) {
		ContentValues values = new ContentValues();
		values.put("space", space);
		values.put("type", data.getType());
		values.put("data", data.getData());
		// Returns the new row id as an int; SQLite insert gives -1 on failure.
		return (int) helper.getWritableDatabase().insert("records", null, values);
	}

	public void updateRecord(int id, DBData data) {
		ContentValues values = new ContentValues();
		values.put("type", data.getType());
		values.put("data", data.getData());
		// Matched by id alone, so the record's space is not checked or changed.
		helper.getWritableDatabase().update("records", values, "id = ?", new String[] { String.valueOf(id) });
	}

	public void removeRecordByID(int id) {
		helper.getWritableDatabase().delete("records", "id = ?", new String[] { String.valueOf(id) });
	}

	public HashMap<Integer, DBData> listRecords() {
		HashMap<Integer, DBData> result = new HashMap<Integer, DBData>();
		Cursor c = helper.getReadableDatabase().query("records", new String[] { "id", "type", "data" },
				"space = ?", new String[] { space }, null, null, "id");
		try {
			while (c.moveToNext()) {
				// Keyed by id in a HashMap, which does not keep the query's id order.
				result.put(c.getInt(0), new DBData(c.getInt(0), c.getString(1), c.getBlob(2)));
			}
		} finally {
			c.close();
		}
		return result;
	}

	public List<String> listSpaces() {
		List<String> result = new ArrayList<String>();
		Cursor c = helper.getReadableDatabase().query("spaces", new String[] { "name" }, null, null, null, null, "name");
		try {
			while (c.moveToNext()) {
				result.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		return result;
	}

	/** Removes the space with all its records. */
	public void dropSpace(String name) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// All records of the space are removed first, then its name row.
		db.delete("records", "space = ?", new String[] { name });
		db.delete("spaces", "name = ?", new String[] { name });
	}

	public void closeSpace() {
		// Closes the helper's database; a later call on the same instance opens it again.
		helper.close();
	}
}
