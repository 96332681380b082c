/*
 * Defines the single keepers table and creates it on first open, seeding it with the preloaded
 * title and content string arrays from resources. The constructor loads those arrays before
 * SQLiteOpenHelper needs them, because onCreate runs lazily on the first getReadableDatabase or
 * getWritableDatabase call made by KeepersManager. The column-name constants are shared with
 * KeepersManager through static imports.
 */
package com.gardeza.keeper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gardeza.keeper.R;
import com.gardeza.keeper.utils.Log;

/**
 * Creates and opens the keepers database
 * 
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "keepers_db";

	/**
	 * SQLiteOpenHelper compares this with the version stored in the database file; raising it
	 * makes existing installs run onUpgrade instead of onCreate.
	 */
	private static final int DATABASE_VERSION = 1;

	public static final String TABLE_KEEPERS = "keepers";

	public static final String COLUMN_KEEPERS_ID = "id";
	public static final String COLUMN_KEEPERS_TITLE = "title";
	public static final String COLUMN_KEEPERS_CONTENT = "content";
	public static final String COLUMN_KEEPERS_ORDER = "item_order";

	private String[] preloadedTitles;
	private String[] preloadedContents;

	// create table keepers
	private static final String CREATE_TABLE_KEEPERS = "create table " + TABLE_KEEPERS + " (" + COLUMN_KEEPERS_ID + " integer primary key autoincrement, " + COLUMN_KEEPERS_TITLE + " text, "
			+ COLUMN_KEEPERS_CONTENT + " text, " + COLUMN_KEEPERS_ORDER + " integer);";

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

		preloadedTitles = context.getResources().getStringArray(R.array.preloaded_titles);
		preloadedContents = context.getResources().getStringArray(R.array.preloaded_contents);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d(this, "onCreate");
		db.execSQL(CREATE_TABLE_KEEPERS);
		// inserting preloaded data
		ContentValues values = new ContentValues();

		// Titles and contents are paired by index, so the contents array needs at least as many
		// entries as the titles array. Seed rows get orders 0, 1, 2…, and because lists are sorted
		// by order descending, the last preloaded entry shows first.
		for (int i = 0; i < preloadedTitles.length; i++) {
			values.clear();
			values.put(COLUMN_KEEPERS_TITLE, preloadedTitles[i]);
			values.put(COLUMN_KEEPERS_CONTENT, preloadedContents[i]);
			values.put(COLUMN_KEEPERS_ORDER, i);

			db.insert(TABLE_KEEPERS, null, values);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(this, "onUpdate");

	}
}
