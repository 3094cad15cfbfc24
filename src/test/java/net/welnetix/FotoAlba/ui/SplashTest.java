/*
 * Checks how the two splash screens route. After a fixed delay each finishes and opens
 * registration on the first run, then the menu with force_sync on later runs; SplashActivity also
 * starts the push SDK, while Splash2Activity does not. A paused splash routes nothing until it is
 * resumed, and then it routes exactly once. route builds a splash, checks that nothing has started
 * 100 ms before the delay ends and that the activity is finishing one second later, and returns
 * the intent it started.
 */
package net.welnetix.FotoAlba.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.xtify.sdk.api.XtifySDK;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest
{
	private Intent route(Class<? extends Activity> splash, long delay)
	{
		long start = SystemClock.uptimeMillis();
		Activity activity = Robolectric.buildActivity(splash).setup().get();
		// Idles to exactly 100 ms before start + delay; for example start 1000, delay 3500 and an
		// unchanged clock give 3400 ms, reaching 4400, short of the 4500 deadline.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + delay - 100 - SystemClock.uptimeMillis()));
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	private SharedPreferences preferences()
	{
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void firstRunOpensRegistrationOnceAndStartsPush()
	{
		Intent next = route(SplashActivity.class, 3500);
		assertEquals(RegisterSinglePush.class.getName(), next.getComponent().getClassName());
		// The first route clears is_first_app_run, which is why the second route opens the menu.
		assertFalse(preferences().getBoolean("is_first_app_run", true));
		assertNotNull(XtifySDK.getXidKey(RuntimeEnvironment.getApplication()));

		next = route(SplashActivity.class, 3500);
		assertEquals(PrincipalActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("com.welnetix.puublix.extra.force_sync", false));
	}

	@Test
	public void secondSplashRoutesTheSameWithoutPush()
	{
		Intent next = route(Splash2Activity.class, 1500);
		assertEquals(RegisterSinglePush.class.getName(), next.getComponent().getClassName());
		// The XID stays null because Splash2Activity never starts XtifySDK.
		assertNull(XtifySDK.getXidKey(RuntimeEnvironment.getApplication()));

		next = route(Splash2Activity.class, 1500);
		assertEquals(PrincipalActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("com.welnetix.puublix.extra.force_sync", false));
	}

	@Test
	public void pausedSplashRoutesNothingAndOnceAfterResume()
	{
		for (Class<? extends Activity> splash : Arrays.asList(SplashActivity.class, Splash2Activity.class))
		{
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(splash).setup().pause();
			// Four seconds exceed both delays (3500 and 1500 ms), yet a paused splash starts
			// nothing.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
			assertNull(shadowOf(controller.get()).getNextStartedActivity());

			controller.resume();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
			assertNotNull(shadowOf(controller.get()).getNextStartedActivity());
			// A second read is null, so resuming led to exactly one start.
			assertNull(shadowOf(controller.get()).getNextStartedActivity());
		}
	}
}
