/*
 * A ContentProvider over a single SQLite table, which its helper creates on the first open. query,
 * update and delete pass the selection and its arguments straight to that table and ignore the
 * URI. insert replaces any row with the same _id. onCreate only builds the helper, so the database
 * file opens lazily on the first call.
 */
package net.welnetix.FotoAlba.components.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import net.welnetix.FotoAlba.components.provider.NotificationsContract.Notifications;

/**
 * The notifications synced from the studio's server, in SQLite. An insert replaces the stored
 * notification with the same _id.
 */
public class NotificationsProvider extends ContentProvider
{
	private static final String DATABASE_NAME = "notifications.db";
	/**
	 * onUpgrade does nothing, so raising this number leaves an existing table as it is.
	 */
	private static final int DATABASE_VERSION = 1;

	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate()
	{
		mHelper = new SQLiteOpenHelper(getContext(), DATABASE_NAME, null, DATABASE_VERSION)
		{
			@Override
			public void onCreate(SQLiteDatabase db)
			{
				// _id is TEXT because the sync service stores feed ids with getString. is_new
				// defaults to 1, so a row inserted without that column counts as unread.
				db.execSQL("CREATE TABLE " + Notifications.TABLE + " ("
						+ Notifications._ID + " TEXT PRIMARY KEY, "
						+ Notifications.VERSION + " INTEGER, "
						+ Notifications.ID_CATEGORY + " INTEGER, "
						+ Notifications.CREATED_AT + " INTEGER, "
						+ Notifications.START_DATE + " INTEGER, "
						+ Notifications.END_DATE + " INTEGER, "
						+ Notifications.COVER_IMAGE + " TEXT, "
						+ Notifications.TITLE + " TEXT, "
						+ Notifications.DESCRIPTION + " TEXT, "
						+ Notifications.IS_NEW + " INTEGER DEFAULT 1)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		// No grouping or having clause is applied; projection and sortOrder may be null.
		return mHelper.getReadableDatabase().query(Notifications.TABLE, projection, selection,
				selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri)
	{
		// The same directory type is returned for every URI.
		return "vnd.android.cursor.dir/vnd." + NotificationsContract.AUTHORITY + "." + Notifications.TABLE;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		// CONFLICT_REPLACE deletes the old row with the same primary key and inserts the new one.
		// Any column missing from values takes its default, so is_new becomes 1 unless it is
		// given.
		mHelper.getWritableDatabase().insertWithOnConflict(Notifications.TABLE, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
		// Returns the content URI with the inserted _id appended, for example
		// .../notifications/17.
		return Uri.withAppendedPath(Notifications.CONTENT_URI, values.getAsString(Notifications._ID));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		// A null selection deletes every row.
		return mHelper.getWritableDatabase().delete(Notifications.TABLE, selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		// Returns the number of rows changed. markAsRead selects by _id, so that number is at most
		// 1.
		return mHelper.getWritableDatabase().update(Notifications.TABLE, values, selection, selectionArgs);
	}
}
