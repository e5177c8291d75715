/*
 * Exposes a single SQLite table, records in history.db, through content URIs: "record" addresses
 * the whole table and "record/<id>" one row. query, delete and update join a row URI's id with the
 * caller's where clause. insert accepts only the table URI. Writes call notifyChange, so cursors
 * returned by query can observe them.
 */
package com.zenralix.youtunes.ui.playback;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.Nullable;
import android.support.v4.database.DatabaseUtilsCompat;

public class PlayHistoryProvider extends ContentProvider {

	/**
	 * Holds only the authority; HistoryColumns.recordUri appends "record", the path uriMatcher
	 * recognizes.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.zenralix.free.music.history");

	private static final int RECORD = 1;

	private static final int RECORD_ID = 2;

	/**
	 * Maps ".../record" to RECORD and ".../record/<number>" to RECORD_ID; # matches digits only,
	 * so any other path gives NO_MATCH.
	 */
	private static final UriMatcher uriMatcher;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.zenralix.free.music.history", "record", RECORD);
		uriMatcher.addURI("com.zenralix.free.music.history", "record/#", RECORD_ID);
	}

	private HistoryDbHelper dbHelper = null;

	@Override public boolean onCreate() {
		dbHelper = new HistoryDbHelper(getContext());
		return true;
	}

	@Nullable @Override public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case RECORD:
			return "vnd.android.cursor.dir/com.zenralix.free.music.history";
		case RECORD_ID:
			return "vnd.android.cursor.item/com.zenralix.free.music.history";
		default:
			return null;
		}
	}

	@Override public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String where = null;
		switch (uriMatcher.match(uri)) {
		case RECORD:
			where = selection;
			break;
		case RECORD_ID:
			where = DatabaseUtilsCompat.concatenateWhere("_id = " + ContentUris.parseId(uri), selection);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}

		qb.setTables("records");
		Cursor cursor = qb.query(dbHelper.getReadableDatabase(), projection, where, selectionArgs, null, null, sortOrder);
		// Registering the request URI lets this cursor see the notifyChange calls made by insert,
		// delete and update.
		if (cursor != null && getContext() != null) {
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	@Override public Uri insert(Uri uri, ContentValues initialValues) {
		if (initialValues == null) {
			throw new SQLException("ContentValues is  null " + uri);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Uri result;
		switch (uriMatcher.match(uri)) {
		case RECORD:
			long id = db.insert("records", null, initialValues);
			// SQLiteDatabase.insert returns -1 on failure, so only a positive row id yields a row
			// URI and a change notification; otherwise null is returned.
			if (id > 0) {
				result = ContentUris.withAppendedId(uri, id);
				Context context = getContext();
				if (context != null) {
					context.getContentResolver().notifyChange(result, null);
				}
			} else {
				result = null;
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return result;
	}

	@Override public int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String finalWhere;

		// On the table URI a null where deletes every row, because SQLite treats a missing clause
		// as matching all rows.
		switch (uriMatcher.match(uri)) {
		case RECORD:
			finalWhere = where;
			break;
		case RECORD_ID:
			finalWhere = "_id = " + ContentUris.parseId(uri);
			finalWhere = DatabaseUtilsCompat.concatenateWhere(finalWhere, where);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}

		int count = db.delete("records", finalWhere, whereArgs);
		// Observers are notified only when at least one row was removed.
		if (count != 0 && getContext() != null) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override public int update(Uri uri, ContentValues initialValues, String where, String[] whereArgs) {
		if (initialValues == null) {
			throw new SQLException("ContentValues is  null " + uri);
		}
		int count = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String finalWhere = where;

		switch (uriMatcher.match(uri)) {
		// No break here: the row case builds its id clause and falls into the shared update call.
		// An unmatched URI updates nothing and count stays 0, but the notification below still
		// runs.
		case RECORD_ID:
			finalWhere = "_id = " + ContentUris.parseId(uri);
			finalWhere = DatabaseUtilsCompat.concatenateWhere(finalWhere, where);
			case RECORD:
			count = db.update("records", initialValues, finalWhere, whereArgs);
			break;
		default:
			break;
		}
		Context context = getContext();
		if (context != null) {
			context.getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	private class HistoryDbHelper extends SQLiteOpenHelper {

		public HistoryDbHelper(Context context) {
			super(context, "history.db", null, 2);
		}

		/**
		 * Drops any existing table first, so onUpgrade can reuse this method to rebuild from
		 * scratch. track_info and play_time are NOT NULL, so a row missing either fails and insert
		 * returns null.
		 */
		@Override public void onCreate(SQLiteDatabase db) {
			db.execSQL("DROP TABLE IF EXISTS " + "records");
			db.execSQL("CREATE TABLE " + "records" + "("
					+ "_id INTEGER primary key autoincrement, "
					+ "tid TEXT,"
					+ "track_name TEXT,"
					+ "track_info BLOB NOT NULL,"
					+ "play_time  BIGINT NOT NULL" + ")");
		}

		/**
		 * Every version change discards all stored history and recreates an empty table.
		 */
		@Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			onCreate(db);
		}
	}

	public static class HistoryColumns implements BaseColumns {

		public static Uri recordUri = Uri.withAppendedPath(CONTENT_URI, "record");
	}
}
