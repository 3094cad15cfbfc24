/*
 * Robolectric tests for InfoActivity opened with the contact title. They cover the contact data
 * shown and the first-visit help, the mail and phone options, and the Facebook button with and
 * without a network. open builds a new activity on each call, while app state persists within one
 * test.
 */
package net.welnetix.FotoAlba.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import net.welnetix.FotoAlba.R;
import net.welnetix.FotoAlba.customcontrols.FacebookButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoTest
{
	/**
	 * Builds InfoActivity with the contact title resource id as its title extra.
	 */
	private static InfoActivity open()
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class)
				.putExtra("com.welnetix.puublix.extra.title_screen_res_id", R.string.contact);
		return Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
	}

	/**
	 * Reads the text shown by the TextView with the given id.
	 */
	private static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsContactDataAndHelpOnTheFirstVisitOnly()
	{
		InfoActivity info = open();
		// The screen's title comes from the resource id extra.
		assertEquals("Contacto", text(info, R.id.titleScreen));
		assertEquals("+34 900 000 001", text(info, R.id.txtAdvertiserPhoneNumber1));
		assertEquals("¿Te gusta FotoAlba?", text(info, R.id.q_like_app));
		assertEquals("Versión 1.0", text(info, R.id.txtAppVersion));
		View help = info.findViewById(R.id.help_container);
		assertEquals(View.VISIBLE, help.getVisibility());
		info.findViewById(R.id.btn_close_help).performClick();
		assertEquals(View.GONE, help.getVisibility());
		assertFalse(info.isFinishing());

		// A second open in the same test finds the help already hidden.
		assertEquals(View.GONE, open().findViewById(R.id.help_container).getVisibility());
	}

	@Test
	public void mailAndPhoneContactTheStudio()
	{
		InfoActivity info = open();
		info.findViewById(R.id.contact_mail).performClick();
		Intent mail = shadowOf(info).getNextStartedActivity();
		assertEquals("mailto:contact@studio.example", mail.getDataString());
		// The mail's subject joins the screen title and the app name.
		assertEquals("Contacto:FotoAlba", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		info.findViewById(R.id.contact_telephone).performClick();
		// Tapping the phone starts the phone options dialog instead of dialling, and the test then
		// builds that dialog from the started intent.
		Intent options = shadowOf(info).getNextStartedActivity();
		Activity phones = Robolectric.buildActivity(PhoneOptionsDialog.class, options).setup().get();
		phones.findViewById(R.id.txtPhone2).performClick();
		Intent dial = shadowOf(phones).getNextStartedActivity();
		// ACTION_DIAL only fills in the dialler, so it needs no call permission.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+34 900 000 002", dial.getDataString());
		assertTrue(phones.isFinishing());
	}

	@Test
	public void facebookSignsInThenPublishesTheAppPost()
	{
		InfoActivity info = open();
		FacebookButton facebook = info.findViewById(R.id.btnFacebook);
		// There is no session before the click.
		assertFalse(facebook.isSessionValid());
		facebook.performClick();
		// A single click both signs in and publishes, and the post is then read from the log under
		// the "Facebook" tag.
		assertTrue(facebook.isSessionValid());
		String post = ShadowLog.getLogsForTag("Facebook").get(0).msg;
		// The post must carry the app's name and its intro string. The post itself is the failure
		// message, so a failing run shows it.
		assertTrue(post, post.contains("name=FotoAlba") && post.contains(info.getString(R.string.app_intro)));
	}

	@Test
	public void facebookWithoutNetworkOnlyToasts()
	{
		InfoActivity info = open();
		// Removes the active network before the click.
		shadowOf(info.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		FacebookButton facebook = info.findViewById(R.id.btnFacebook);
		facebook.performClick();
		// Runs the main looper's pending work, so that a toast posted there is shown.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("No hay conexión de red", ShadowToast.getTextOfLatestToast());
		assertFalse(facebook.isSessionValid());
		// Nothing is logged under "Facebook", so nothing was published.
		assertTrue(ShadowLog.getLogsForTag("Facebook").isEmpty());
	}
}
