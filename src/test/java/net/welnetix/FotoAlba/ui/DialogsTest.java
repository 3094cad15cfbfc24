/*
 * Robolectric tests for three screens: the reservations dialog starts mail and dial intents, the
 * locations dialog starts navigation to the picked place, and settings shows its help only on the
 * first visit. Each test builds its activity through setup, which runs create, start and resume.
 * It then reads the intents the activity started from the activity's shadow.
 */
package net.welnetix.FotoAlba.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import net.welnetix.FotoAlba.R;
import net.welnetix.FotoAlba.model.NotificationLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs on the JVM with Robolectric's Android framework.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest
{
	@Test
	public void reservationsDialAndMail()
	{
		Activity reservas = Robolectric.buildActivity(ReservasOptionsDialog.class).setup().get();
		reservas.findViewById(R.id.txtEmail).performClick();
		Intent mail = shadowOf(reservas).getNextStartedActivity();
		assertEquals("mailto:reservas@studio.example", mail.getDataString());
		// Mailing leaves the dialog open, while tapping a phone number, checked next, finishes it.
		assertFalse(reservas.isFinishing());

		reservas.findViewById(R.id.txtPhone1).performClick();
		// The tap starts a tel: intent for the first number.
		assertEquals("tel:+34 900 000 000", shadowOf(reservas).getNextStartedActivity().getDataString());
		assertTrue(reservas.isFinishing());
	}

	@Test
	public void aPickedLocationStartsNavigationToIt()
	{
		ArrayList<NotificationLocation> locations = new ArrayList<NotificationLocation>();
		// Two locations, of which the second is picked below.
		locations.add(new NotificationLocation("Estudio", 40.4, -3.7));
		locations.add(new NotificationLocation("Iglesia", 41.5, -2.25));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationsListDialog.class)
				.putParcelableArrayListExtra("com.welnetix.puublix.extra.notification_locations", locations);
		Activity dialog = Robolectric.buildActivity(LocationsListDialog.class, intent).setup().get();
		ListView list = dialog.findViewById(R.id.locationsList);
		// The row text is the location's toString, which is its name.
		assertEquals("Iglesia", list.getItemAtPosition(1).toString());
		// Clicks position 1, with id 1 and no view.
		list.performItemClick(null, 1, 1);
		// The navigation query carries getStringLatLon of the picked location.
		assertEquals("google.navigation:q=41.5,-2.25", shadowOf(dialog).getNextStartedActivity().getDataString());
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void settingsShowHelpOnTheFirstVisitOnly()
	{
		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		View help = settings.findViewById(R.id.help_container);
		assertEquals(View.VISIBLE, help.getVisibility());
		settings.findViewById(R.id.btn_close_help).performClick();
		assertEquals(View.GONE, help.getVisibility());

		// A second build in the same test sees the help already dismissed by the first, because
		// app state persists within one test.
		settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals(View.GONE, settings.findViewById(R.id.help_container).getVisibility());
		settings.findViewById(R.id.logoEmpresa).performClick();
		// The logo finishes settings.
		assertTrue(settings.isFinishing());
	}
}
