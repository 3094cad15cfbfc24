/*
 * Runs once per intent on the IntentService worker thread. It fetches the notifications feed as a
 * JSON array, passes each item to store, and then broadcasts a SyncResult together with the number
 * of items stored. store copies the feed columns out of the item and looks up the provider row
 * with the same _id. It inserts only when that row is absent or holds a lower version. An IO or
 * JSON failure ends the run, with the result left at INFO_NOT_AVAILABLE.
 */
package net.welnetix.FotoAlba.components;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import java.io.IOException;

import net.welnetix.FotoAlba.components.provider.NotificationsContract.Notifications;
import net.welnetix.FotoAlba.util.Debug;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the studio's feed of notifications, stores the new and the newer ones through the
 * provider and broadcasts the result.
 */
public class ContentSyncService extends IntentService
{
	/**
	 * NEW_NOTIFICATIONS means at least one item was stored, NO_UPDATES means a 200 feed held
	 * nothing new, and INFO_NOT_AVAILABLE covers every other outcome.
	 */
	public enum SyncResult
	{
		NEW_NOTIFICATIONS, NO_UPDATES, INFO_NOT_AVAILABLE
	}

	private static final int RESPONSE_OK = 200;

	public ContentSyncService()
	{
		super("ContentSyncService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		// Stays unchanged when the status is not 200 or when any exception is caught.
		SyncResult syncResult = SyncResult.INFO_NOT_AVAILABLE;
		int numOfStored = 0;
		HttpClient httpclient = new DefaultHttpClient();
		try
		{
			// The base address comes from the fotoalba.server system property when that property
			// is set.
			HttpResponse response = httpclient.execute(new HttpGet(
					System.getProperty("fotoalba.server", "https://www.registro.example") + "/api/notifications"));
			// The body is read before the status is checked, so the entity is consumed whatever
			// the status.
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (response.getStatusLine().getStatusCode() == RESPONSE_OK)
			{
				JSONArray feed = new JSONArray(body);
				// A JSONException on item i stops the loop. Items before i are already stored and
				// counted, but the result stays INFO_NOT_AVAILABLE.
				for (int i = 0; i < feed.length(); i++)
				{
					if (store(feed.getJSONObject(i)))
					{
						numOfStored++;
					}
				}
				// For example, a feed of 3 items with 1 new one broadcasts NEW_NOTIFICATIONS with
				// a count of 1.
				syncResult = numOfStored > 0 ? SyncResult.NEW_NOTIFICATIONS : SyncResult.NO_UPDATES;
			}
		}
		catch (IOException e)
		{
			Debug.LogError(e);
		}
		catch (JSONException e)
		{
			Debug.LogError(e);
		}

		// The broadcast goes out on every path, failures included, so a receiver always gets an
		// answer.
		Intent result = new Intent("com.welnetix.puublix.action.ACTION_SYNC_RESULT");
		result.putExtra("com.welnetix.puublix.extra.sync_service_result", syncResult);
		result.putExtra("com.welnetix.puublix.extra.num_notifications", numOfStored);
		sendBroadcast(result);
	}

	/**
	 * Stores an item whose _id is unknown, or whose version is higher than the stored one, as
	 * unread; returns whether it was stored.
	 */
	private boolean store(JSONObject item) throws JSONException
	{
		ContentValues values = new ContentValues();
		// getString throws when a column is missing, so an item lacking any feed column aborts the
		// whole sync. A numeric value is read in its text form.
		for (String column : Notifications.FEED_COLUMNS)
		{
			values.put(column, item.getString(column));
		}
		// A stored row always starts unread. This includes a newer version replacing an old row,
		// so an update marks the notification unread again.
		values.put(Notifications.IS_NEW, 1);

		ContentResolver resolver = getContentResolver();
		Cursor cursor = resolver.query(Notifications.CONTENT_URI, new String[]{Notifications.VERSION},
				Notifications._ID + " = ?", new String[]{item.getString(Notifications._ID)}, null);
		try
		{
			// No row means moveToFirst is false, and the item is inserted. If the stored version
			// is 3, an item at version 3 is skipped and an item at version 4 is inserted.
			if (cursor.moveToFirst() && cursor.getInt(0) >= item.getInt(Notifications.VERSION))
			{
				return false;
			}
		}
		finally
		{
			// The cursor is closed on both paths before the insert runs.
			cursor.close();
		}
		// The provider replaces on conflict, so a newer version overwrites the whole row that has
		// the same _id.
		resolver.insert(Notifications.CONTENT_URI, values);
		return true;
	}
}
