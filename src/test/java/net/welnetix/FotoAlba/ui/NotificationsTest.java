/*
 * Checks the notification side of the menu against a local StudioServer and the app's content
 * provider: syncing through ContentSyncService, the path with no network, the unread and
 * per-category counters, and a category's filtered list. The @Before method empties the provider,
 * so each test sees only the rows it inserts itself. insert and column write and read single rows
 * through the ContentResolver, and item builds one JSON feed entry. sync runs the service for a
 * given intent and then waits until the expected toast text shows.
 */
package net.welnetix.FotoAlba.ui;

import static net.welnetix.FotoAlba.ui.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;

import net.welnetix.FotoAlba.R;
import net.welnetix.FotoAlba.components.ContentSyncService;
import net.welnetix.FotoAlba.components.provider.NotificationsContract.Notifications;
import net.welnetix.FotoAlba.model.NotificationFilter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StudioServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest
{
	/**
	 * Milliseconds in an hour, used to place start dates relative to mNow.
	 */
	private static final long HOUR = 3600000L;

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	private final Application mApp = RuntimeEnvironment.getApplication();
	private final long mNow = Calendar.getInstance().getTimeInMillis();

	@Before
	public void emptyTheProvider()
	{
		// A null selection deletes every notification row.
		mApp.getContentResolver().delete(Notifications.CONTENT_URI, null, null);
	}

	private PrincipalActivity menu(boolean forceSync)
	{
		Intent intent = new Intent(mApp, PrincipalActivity.class)
				.putExtra("com.welnetix.puublix.extra.force_sync", forceSync);
		return Robolectric.buildActivity(PrincipalActivity.class, intent).setup().get();
	}

	private void insert(String id, int category, long startDate, int isNew)
	{
		ContentValues values = new ContentValues();
		values.put(Notifications._ID, id);
		values.put(Notifications.ID_CATEGORY, category);
		values.put(Notifications.START_DATE, startDate);
		// The title repeats the id so lists can later be checked by id.
		values.put(Notifications.TITLE, id);
		values.put(Notifications.IS_NEW, isNew);
		mApp.getContentResolver().insert(Notifications.CONTENT_URI, values);
	}

	private String column(String id, String column)
	{
		try (Cursor cursor = mApp.getContentResolver().query(Notifications.CONTENT_URI, new String[]{column},
				"_id = ?", new String[]{id}, null))
		{
			// Null when no row has that id; getString returns integer columns as text, so IS_NEW
			// reads "1" or "0".
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
	}

	private static String item(String id, int version, String title)
	{
		// Only id, version and title vary; a stored id comes back as new only when its version
		// grows, as the a 1→2 step below shows.
		return "{\"_id\":\"" + id + "\",\"version\":" + version + ",\"id_category\":1,\"created_at\":0,"
				+ "\"start_date\":0,\"end_date\":0,\"cover_image\":\"\",\"title\":\"" + title + "\",\"description\":\"d\"}";
	}

	private static void sync(Intent request, String expectedToast) throws InterruptedException
	{
		Robolectric.buildService(ContentSyncService.class, request).create().startCommand(0, 1);
		// Only the latest toast is compared, so two syncs in a row expecting the same text would
		// pass without waiting; the sequence below never repeats one back to back.
		waitFor(() -> expectedToast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void syncStoresNewAndNewerNotificationsAndToastsTheResult() throws Exception
	{
		Path feed = mFolder.newFile("feed.json").toPath();
		// Three unseen ids give "3 avisos nuevos"; the accented title checks that UTF-8 text
		// survives into the provider.
		Files.writeString(feed, "[" + item("a", 1, "A") + "," + item("b", 1, "B") + "," + item("c", 1, "Comunión de Pablo") + "]");
		StudioServer server = new StudioServer(0, feed);
		// The property points the app at the server, which took a free port from 0.
		System.setProperty("fotoalba.server", server.url());
		menu(true);
		Intent request = shadowOf(mApp).getNextStartedService();
		assertEquals(ContentSyncService.class.getName(), request.getComponent().getClassName());

		sync(request, "3 avisos nuevos");
		assertEquals("1", column("c", Notifications.IS_NEW));
		assertEquals("Comunión de Pablo", column("c", Notifications.TITLE));
		sync(request, "No hay novedades");

		// a rises to version 2 and b is unchanged, so exactly one counts as new and a's stored
		// title becomes A2.
		String newer = "[" + item("a", 2, "A2") + "," + item("b", 1, "B") + "]";
		Files.writeString(feed, newer);
		sync(request, "1 aviso nuevo");
		assertEquals("A2", column("a", Notifications.TITLE));

		// "{}" is not a JSON array, so the sync reports no information; restoring the same feed
		// then finds nothing newer, and a stopped server again reports no information.
		Files.writeString(feed, "{}");
		sync(request, "Información no disponible");
		Files.writeString(feed, newer);
		sync(request, "No hay novedades");
		server.stop();
		sync(request, "Información no disponible");
	}

	@Test
	public void withoutNetworkTheMenuOnlyToasts()
	{
		// A null active network makes the menu only toast and start no service.
		shadowOf(mApp.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		menu(true);
		assertEquals("No hay conexión de red", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(mApp).getNextStartedService());
	}

	/** Lets the menu's counting threads end before the main thread lays out what they posted. */
	private static void awaitCounts() throws InterruptedException
	{
		// getAllStackTraces lists only live threads, so counting threads that already ended are
		// skipped and the rest are joined before idle runs what they posted.
		for (Thread thread : Thread.getAllStackTraces().keySet())
		{
			if (thread.getName().equals("LoadNumNotificationsThread"))
			{
				thread.join();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String counter(Activity menu, String tag)
	{
		// Counters are found by tag under rootNode: "-1" holds the unread count and the other tags
		// are category ids, as the assertions below use them.
		return ((TextView) menu.findViewById(R.id.rootNode).findViewWithTag(tag)).getText().toString();
	}

	@Test
	public void countersShowUnreadAndCategoryCountsAndFollowRemoteChanges() throws Exception
	{
		// Worked case: old (49 h ago, unread), recent (1 h ago, unread) and read (100 h ago,
		// read). After resume, unread shows 1 because old gets IS_NEW 0 while recent stays 1;
		// category 1 shows 2, category 2 shows 1 and category 3 shows 0.
		insert("old", 1, mNow - 49 * HOUR, 1);
		insert("recent", 2, mNow - HOUR, 1);
		insert("read", 1, mNow - 100 * HOUR, 0);
		ActivityController<PrincipalActivity> controller = Robolectric.buildActivity(PrincipalActivity.class).setup();
		PrincipalActivity menu = controller.pause().resume().get();
		awaitCounts();
		assertEquals("1", counter(menu, "-1"));
		assertEquals("2", counter(menu, "1"));
		assertEquals("1", counter(menu, "2"));
		assertEquals("0", counter(menu, "3"));
		assertEquals("0", column("old", Notifications.IS_NEW));
		assertEquals("1", column("recent", Notifications.IS_NEW));

		insert("added", 3, mNow, 1);
		// The remote-add broadcast makes the menu toast and recount: added raises unread to 2 and
		// category 3 to 1.
		mApp.sendBroadcast(new Intent("com.welnetix.puublix.action.remote_add_notification"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Hay avisos nuevos", ShadowToast.getTextOfLatestToast());
		awaitCounts();
		assertEquals("2", counter(menu, "-1"));
		assertEquals("1", counter(menu, "3"));
	}

	@Test
	public void aCategoryRowListsOnlyItsNotificationsUnderItsTitle()
	{
		insert("boda", 1, mNow, 1);
		insert("comunion", 2, mNow, 1);
		PrincipalActivity menu = menu(false);
		ExpandableListView rows = menu.findViewById(R.id.expandibleListCategory);
		// Row 1 opens category 1, whose filter is id_category = 1 and whose screen title is
		// "Bodas".
		rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
		Intent request = shadowOf(menu).getNextStartedActivity();
		NotificationFilter filter = (NotificationFilter) request.getSerializableExtra("com.welnetix.puublix.extra.notification_filter");
		assertEquals("id_category = ?", filter.getSelection());
		assertArrayEquals(new String[]{"1"}, filter.getSelectionArgs());

		// The list screen is built from the same intent, so it applies the filter the menu sent;
		// only boda of the two inserted rows matches.
		Activity screen = Robolectric.buildActivity(NotificationsListActivity.class, request).setup().get();
		assertEquals("Bodas", ((TextView) screen.findViewById(R.id.titleScreen)).getText().toString());
		ListView list = screen.findViewById(R.id.notificationsList);
		assertEquals(1, list.getCount());
		// Column 1 of the cursor reads "boda", the value inserted as both _id and title.
		assertEquals("boda", ((Cursor) list.getItemAtPosition(0)).getString(1));
	}
}
