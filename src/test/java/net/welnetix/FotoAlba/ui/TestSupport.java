/*
 * Polls the condition up to 500 times, idling the main looper before each check and sleeping 20 ms
 * between checks, so it waits about ten seconds before failing with "timed out".
 */
package net.welnetix.FotoAlba.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for work that the app does on other threads and hands back to the main one. */
final class TestSupport
{
	static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 500; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
			{
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}
