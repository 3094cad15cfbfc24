/*
 * Shared names used by the provider, the sync service and the screens: the authority, the
 * notifications table and its URI, and the column names. FEED_COLUMNS is the subset that
 * ContentSyncService copies from each feed item, while IS_NEW is set only on the device.
 */
package net.welnetix.FotoAlba.components.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The notifications provider's authority, URI and columns.
 */
public final class NotificationsContract
{
	public static final String AUTHORITY = "net.welnetix.FotoAlba.provider";

	public static final class Notifications implements BaseColumns
	{
		public static final String TABLE = "notifications";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

		public static final String VERSION = "version";
		public static final String ID_CATEGORY = "id_category";
		public static final String CREATED_AT = "created_at";
		public static final String START_DATE = "start_date";
		public static final String END_DATE = "end_date";
		public static final String COVER_IMAGE = "cover_image";
		public static final String TITLE = "title";
		public static final String DESCRIPTION = "description";
		public static final String IS_NEW = "is_new";

		/** The columns that the studio's feed gives for each notification. */
		public static final String[] FEED_COLUMNS = {_ID, VERSION, ID_CATEGORY, CREATED_AT,
				START_DATE, END_DATE, COVER_IMAGE, TITLE, DESCRIPTION};
	}
}
