/*
 * Drives the main menu activity through its category rows, the social drawer and its web page, the
 * order in which back closes things, and the side menu that swipes slide. JUnit builds a fresh
 * instance per test, so the field initializer gives each test its own PrincipalActivity. That
 * activity starts with Robolectric's reset preferences, which means an unregistered user. click
 * presses a row and returns the activity that the press started. settle advances the paused main
 * looper by a second so slide animations and posted work end before translations are read.
 */
package net.welnetix.FotoAlba.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.SlidingDrawer;

import java.time.Duration;

import net.welnetix.FotoAlba.R;
import net.welnetix.FotoAlba.model.NotificationFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	/**
	 * setup() runs the activity through create, start, resume and visible, so its views exist and
	 * are laid out before any test reads them.
	 */
	private final PrincipalActivity mMenu = Robolectric.buildActivity(PrincipalActivity.class).setup().get();

	private Intent click(int row)
	{
		ExpandableListView rows = mMenu.findViewById(R.id.expandibleListCategory);
		// getChildAt counts only the children that are laid out, so row must be visible on screen;
		// the adapter's item id is passed as the list would pass it.
		rows.performItemClick(rows.getChildAt(row), row, rows.getItemIdAtPosition(row));
		// getNextStartedActivity removes the intent from Robolectric's queue, so each call sees
		// the next start, or null if the press started nothing.
		return shadowOf(mMenu).getNextStartedActivity();
	}

	private static void settle()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void aRegisteredUserHasNoRegisterRow()
	{
		ExpandableListView rows = mMenu.findViewById(R.id.expandibleListCategory);
		// Eight groups for an unregistered user; the registration row is the extra one, which test
		// rowsOpenTheirScreens reaches as row 7.
		assertEquals(8, rows.getExpandableListAdapter().getGroupCount());
		// commit writes synchronously, so the activity built next already reads the flag; the
		// group count is fixed at creation, which is why a second activity is built rather than
		// reusing mMenu.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("is_user_registered", true).commit();
		PrincipalActivity registered = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
		rows = registered.findViewById(R.id.expandibleListCategory);
		assertEquals(7, rows.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void rowsOpenTheirScreens()
	{
		// Row 0 is the unread list: its filter selects is_new = 1 and its title is the
		// unread_notifications string.
		Intent unread = click(0);
		assertEquals(NotificationsListActivity.class.getName(), unread.getComponent().getClassName());
		NotificationFilter filter = (NotificationFilter) unread.getSerializableExtra("com.welnetix.puublix.extra.notification_filter");
		assertEquals("is_new = ?", filter.getSelection());
		assertArrayEquals(new String[]{"1"}, filter.getSelectionArgs());
		assertEquals(R.string.unread_notifications, unread.getIntExtra("com.welnetix.puublix.extra.title_screen_res_id", 0));

		Intent contact = click(6);
		assertEquals(InfoActivity.class.getName(), contact.getComponent().getClassName());
		assertEquals(R.string.contact, contact.getIntExtra("com.welnetix.puublix.extra.title_screen_res_id", 0));

		assertEquals(RegisterSinglePush.class.getName(), click(7).getComponent().getClassName());
		// Opening the registration row also finishes the menu, unlike the other rows.
		assertTrue(mMenu.isFinishing());
	}

	@Test
	public void socialButtonLoadsItsPageAndBackClosesMenuThenDrawerThenLeaves()
	{
		SlidingDrawer drawer = mMenu.findViewById(R.id.SocialFrame);
		drawer.open();
		mMenu.findViewById(R.id.btnFacebook).performClick();
		WebView page = mMenu.findViewById(R.id.webView);
		assertEquals("https://www.facebook.com/examplestudio", shadowOf(page).getLastLoadedUrl());

		View layout = mMenu.findViewById(R.id.layoutToMove);
		// With both the menu slid open and the drawer open, back closes the side menu first, then
		// the drawer, and only a third press finishes the activity.
		mMenu.openCloseMenu(layout);
		settle();
		assertTrue(layout.getTranslationX() > 0);
		mMenu.onBackPressed();
		settle();
		assertEquals(0, layout.getTranslationX(), 0);
		assertTrue(drawer.isOpened());

		mMenu.onBackPressed();
		settle();
		assertFalse(drawer.isOpened());
		assertFalse(mMenu.isFinishing());
		mMenu.onBackPressed();
		assertTrue(mMenu.isFinishing());
	}

	@Test
	public void swipesSlideTheSideMenuWhoseInfoButtonOpensTheContactScreen()
	{
		View layout = mMenu.findViewById(R.id.layoutToMove);
		// A rightward drag from x=10 to x=300 slides the layout open; the reverse drag from 300 to
		// 10 puts its translation back to 0.
		swipe(layout, 10, 300);
		assertTrue(layout.getTranslationX() > 0);
		swipe(layout, 300, 10);
		assertEquals(0, layout.getTranslationX(), 0);

		mMenu.findViewById(R.id.menuAdvertiserInfoButton).performClick();
		assertEquals(InfoActivity.class.getName(), shadowOf(mMenu).getNextStartedActivity().getComponent().getClassName());
	}

	private static void swipe(View layout, float fromX, float toX)
	{
		// The listener is called directly instead of dispatching events, so only the layout's own
		// touch handling is exercised; obtain takes downTime, eventTime, action, x, y and
		// metaState.
		View.OnTouchListener listener = shadowOf(layout).getOnTouchListener();
		listener.onTouch(layout, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		listener.onTouch(layout, MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, toX, 110, 0));
		settle();
	}
}
