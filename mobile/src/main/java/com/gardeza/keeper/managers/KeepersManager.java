/*
 * Reads and writes rows in the keepers table through a DBHelper and mirrors some changes to the
 * wearable through WearableConnector. The item_order column is a position where higher values are
 * listed first. New keepers take the current row count as their order, so they land on top, and
 * deletes renumber the remaining rows to 0..n-1. getKeepers publishes the whole list and
 * updateKeeper and deleteKeepers push single-item changes. addKeeper, addKeepers and
 * updateKeepersOrder do not notify the wearable.
 */
package com.gardeza.keeper.managers;

import static com.gardeza.keeper.db.DBHelper.COLUMN_KEEPERS_CONTENT;
import static com.gardeza.keeper.db.DBHelper.COLUMN_KEEPERS_ID;
import static com.gardeza.keeper.db.DBHelper.COLUMN_KEEPERS_ORDER;
import static com.gardeza.keeper.db.DBHelper.COLUMN_KEEPERS_TITLE;
import static com.gardeza.keeper.db.DBHelper.TABLE_KEEPERS;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardeza.keeper.Constants;
import com.gardeza.keeper.db.DBHelper;
import com.gardeza.keeper.objects.Keeper;
import com.gardeza.keeper.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles all interactions with keepers
 * 
 */
public class KeepersManager {

	private DBHelper mDataAccess;
	private WearableConnector mWearableConnector;

	// singleton of this class
	private static KeepersManager sInstance;

	public KeepersManager(Context context) {
		mDataAccess = new DBHelper(context);
		// Creating the connector here is what lets deleteKeepers use the argument-less
		// WearableConnector.getInstance(), which throws if no instance exists yet.
		mWearableConnector = WearableConnector.getInstance(context);
	}

	/**
	 * Return all keepers
	 * 
	 * @return
	 */
	public List<Keeper> getKeepers() {
		SQLiteDatabase database = mDataAccess.getReadableDatabase();
		String orderBy = COLUMN_KEEPERS_ORDER + " DESC ";
		Cursor cursor = database.query(TABLE_KEEPERS, null, null, null, null, null, orderBy);
		List<Keeper> keepers = new ArrayList<Keeper>();
		// On an empty table moveToFirst is false, but the empty list is still shared, so the
		// wearable receives an empty id list.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				Keeper keeper = new Keeper();
				keeper.id = cursor.getInt(cursor.getColumnIndex(COLUMN_KEEPERS_ID));
				keeper.title = cursor.getString(cursor.getColumnIndex(COLUMN_KEEPERS_TITLE));
				keeper.content = cursor.getString(cursor.getColumnIndex(COLUMN_KEEPERS_CONTENT));
				keeper.order = cursor.getInt(cursor.getColumnIndex(COLUMN_KEEPERS_ORDER));
				keepers.add(keeper);
			} while (cursor.moveToNext());
			closeCursor(cursor);
			mWearableConnector.shareKeepers(keepers);
		} else {
			mWearableConnector.shareKeepers(keepers);
			closeCursor(cursor);
		}

		return keepers;
	}

	/**
	 * Returns keeper for given ID
	 * 
	 * @param keeperId
	 * @return
	 */
	public Keeper getKeeper(int keeperId) {
		SQLiteDatabase database = mDataAccess.getReadableDatabase();
		String selection = COLUMN_KEEPERS_ID + " = ?";
		String orderBy = COLUMN_KEEPERS_ORDER + " DESC ";
		// The id is the primary key, so at most one row matches and the ordering has no effect.
		Cursor cursor = database.query(TABLE_KEEPERS, null, selection, new String[] { String.valueOf(keeperId) }, null, null, orderBy);
		Keeper keeper;
		if (cursor != null && cursor.moveToFirst()) {
			keeper = new Keeper();
			keeper.id = cursor.getInt(cursor.getColumnIndex(COLUMN_KEEPERS_ID));
			keeper.title = cursor.getString(cursor.getColumnIndex(COLUMN_KEEPERS_TITLE));
			keeper.content = cursor.getString(cursor.getColumnIndex(COLUMN_KEEPERS_CONTENT));
			keeper.order = cursor.getInt(cursor.getColumnIndex(COLUMN_KEEPERS_ORDER));
			closeCursor(cursor);
		} else {
			// Callers get null when no row has this id.
			keeper = null;
			closeCursor(cursor);
		}
		return keeper;
	}

	/**
	 * Adds new keeper to db
	 * 
	 * @param keeper
	 */
	public void addKeeper(Keeper keeper) {
		Log.d(this, "addKeeper " + keeper);
		SQLiteDatabase database = mDataAccess.getWritableDatabase();
		// The row count becomes the new order: with orders 0..3 already present, the new keeper
		// gets 4 and is listed first. This relies on orders staying contiguous, which
		// deleteKeepers restores.
		int dbOrder = getKeeperCount(database);
		ContentValues values = new ContentValues();
		values.put(COLUMN_KEEPERS_TITLE, keeper.title);
		values.put(COLUMN_KEEPERS_CONTENT, keeper.content);
		values.put(COLUMN_KEEPERS_ORDER, dbOrder);
		database.insert(TABLE_KEEPERS, null, values);
	}

	/**
	 * Adds new keepers (multiple adds)
	 * 
	 * @param keepers
	 */
	public void addKeepers(List<Keeper> keepers) {
		SQLiteDatabase database = mDataAccess.getWritableDatabase();
		database.beginTransaction();
		// The count is read inside the transaction and each keeper gets count+i. For example, 4
		// existing rows and 3 new keepers give orders 4, 5 and 6, so the last keeper in the list
		// ends up on top.
		int dbOrder = getKeeperCount(database);
		for (int i = 0; i < keepers.size(); i++) {
			Keeper keeper = keepers.get(i);
			ContentValues values = new ContentValues();
			values.put(COLUMN_KEEPERS_TITLE, keeper.title);
			values.put(COLUMN_KEEPERS_CONTENT, keeper.content);
			values.put(COLUMN_KEEPERS_ORDER, dbOrder + i);
			database.insert(TABLE_KEEPERS, null, values);
		}
		database.setTransactionSuccessful();
		database.endTransaction();

	}

	/**
	 * Updates single keeper
	 * 
	 * @param keeper
	 */
	public void updateKeeper(Keeper keeper) {
		Log.d(this, "updateCounter " + keeper);
		SQLiteDatabase database = mDataAccess.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_KEEPERS_TITLE, keeper.title);
		values.put(COLUMN_KEEPERS_CONTENT, keeper.content);
		// Only title and content change; id and order are left as they are.
		database.update(TABLE_KEEPERS, values, COLUMN_KEEPERS_ID + " = " + keeper.id, null);
		mWearableConnector.updateKeeper(keeper);
	}

	/**
	 * Deletes selected keepers
	 * 
	 * @param keepers
	 */
	public void deleteKeepers(List<Keeper> keepers) {
		SQLiteDatabase database = mDataAccess.getWritableDatabase();
		for (Keeper keeper : keepers) {
			database.delete(TABLE_KEEPERS, COLUMN_KEEPERS_ID + " = " + keeper.id, null);
		}
		for (Keeper keeper : keepers) {
			// Queues one wearable delete job per removed id.
			WearableConnector.getInstance().deleteKeeper(keeper.id);
		}
		// after deleting, reorganize order of remaining keepers
		List<Integer> keeperIds = new ArrayList<Integer>();
		String orderBy = COLUMN_KEEPERS_ORDER + " DESC ";
		Cursor cursor = database.query(TABLE_KEEPERS, new String[] { COLUMN_KEEPERS_ID }, null, null, null, null, orderBy);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				keeperIds.add(cursor.getInt(cursor.getColumnIndex(COLUMN_KEEPERS_ID)));
			} while (cursor.moveToNext());
			closeCursor(cursor);
			database.beginTransaction();
			for (int i = 0; i < keeperIds.size(); i++) {
				// The i-th row from the top gets size-i-1. For example, remaining ids [9, 4, 7]
				// get orders 2, 1 and 0, which closes the gaps while keeping the relative order.
				String query = "UPDATE " + TABLE_KEEPERS + " SET " + COLUMN_KEEPERS_ORDER + "=" + (keeperIds.size() - i - 1) + " WHERE " + COLUMN_KEEPERS_ID + " == "
						+ String.valueOf(keeperIds.get(i));
				database.execSQL(query);
			}
			database.setTransactionSuccessful();
			database.endTransaction();
		} else {
			// No rows remain, so there is nothing to renumber.
			closeCursor(cursor);
		}
	}

	private int getKeeperCount(SQLiteDatabase database) {
		Cursor cursor = database.rawQuery("select count(*) from " + TABLE_KEEPERS, null);
		int count = 0;
		// count(*) returns exactly one row, so this branch is taken whenever the query succeeds.
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
			closeCursor(cursor);
		}
		return count;
	}

	/**
	 * Handles ordering of dragged keeper
	 * 
	 * @param from
	 * @param to
	 * @param originalEntryId
	 */
	public synchronized void updateKeepersOrder(int from, int to, int originalEntryId) {
		// Synchronized so that two calls on this instance cannot interleave their shift and their
		// final order assignment.
		SQLiteDatabase database = mDataAccess.getWritableDatabase();
		database.beginTransaction();
		String query;
		// to == -1 treats the row at from as removed: every row above it shifts down one to close
		// the gap.
		if (to == -1) {
			query = "UPDATE " + TABLE_KEEPERS + " SET " + COLUMN_KEEPERS_ORDER + "=" + COLUMN_KEEPERS_ORDER + "-1 WHERE " + COLUMN_KEEPERS_ORDER + " > " + from;
		} else if (to > from) {
			// Moving up: rows in (from, to] shift down one. For example, from 1 to 3 turns orders
			// 2 and 3 into 1 and 2, which frees position 3.
			query = "UPDATE " + TABLE_KEEPERS + " SET " + COLUMN_KEEPERS_ORDER + "=" + COLUMN_KEEPERS_ORDER + "-1 WHERE " + COLUMN_KEEPERS_ORDER + " > " + from + " and "
					+ COLUMN_KEEPERS_ORDER + " <= " + to + ";";
		} else {
			// Moving down: rows in [to, from) shift up one. For example, from 3 to 1 turns orders
			// 1 and 2 into 2 and 3, which frees position 1.
			query = "UPDATE " + TABLE_KEEPERS + " SET " + COLUMN_KEEPERS_ORDER + "=" + COLUMN_KEEPERS_ORDER + "+1 " + " WHERE " + COLUMN_KEEPERS_ORDER + " >= " + to + " and "
					+ COLUMN_KEEPERS_ORDER + " < " + from + ";";
		}
		database.execSQL(query);
		database.setTransactionSuccessful();
		database.endTransaction();
		// Each shift range excludes from, so the dragged row was not moved and now receives order
		// to. This update runs after the transaction has ended.
		if (originalEntryId != Constants.INVALID_ID) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_KEEPERS_ORDER, to);
			database.update(TABLE_KEEPERS, values, COLUMN_KEEPERS_ID + "=?", new String[] { String.valueOf(originalEntryId) });
		}
	}

	/**
	 * Closes db cursor
	 * 
	 * @param cursor
	 */
	private void closeCursor(Cursor cursor) {
		// Query results are treated as possibly null throughout, hence the check.
		if (cursor != null)
			cursor.close();
	}

	/**
	 * Returns singleton of KeepersManager
	 * 
	 * @param context
	 * @return
	 */
	public static KeepersManager getInstance(Context context) {
		// The first caller's context builds the single instance; contexts passed on later calls
		// are ignored.
		if (sInstance == null) {
			sInstance = new KeepersManager(context);
		}
		return sInstance;
	}
}
