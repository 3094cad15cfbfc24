/*
 * Exercises the registration form RegisterSinglePush against a local StudioServer: a full
 * submission with a birth date, a refused empty surname, an unreachable server, and cancel. setUp
 * starts the server on a free port, points the app at it through a system property, starts
 * XtifySDK so an XID exists, and builds the form; tearDown stops the server. fill types a name, a
 * surname and a fixed email, then presses send. pickDate runs the date picker activity by hand and
 * feeds its result back to the form.
 */
package net.welnetix.FotoAlba.ui;

import static net.welnetix.FotoAlba.ui.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.xtify.sdk.api.XtifySDK;

import java.util.Map;

import net.welnetix.FotoAlba.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StudioServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest
{
	private StudioServer mServer;
	private RegisterSinglePush mForm;

	@Before
	public void setUp() throws Exception
	{
		mServer = new StudioServer(0, null);
		System.setProperty("fotoalba.server", mServer.url());
		// Must run before the form is built and submitted, since the form posts the XID and stores
		// it, as the first test compares.
		XtifySDK.start(RuntimeEnvironment.getApplication(), "key", "sender");
		mForm = Robolectric.buildActivity(RegisterSinglePush.class).setup().get();
	}

	@After
	public void tearDown()
	{
		mServer.stop();
	}

	private void fill(String name, String surname)
	{
		((EditText) mForm.findViewById(R.id.editTextNombre)).setText(name);
		((EditText) mForm.findViewById(R.id.editTextApellidos)).setText(surname);
		((EditText) mForm.findViewById(R.id.editTextEmail)).setText("ana@example.org");
		// The submission finishes off the main thread, so callers use waitFor rather than
		// asserting at once.
		mForm.findViewById(R.id.btnEnviar).performClick();
	}

	/** Opens the date picker from the form, runs it and hands its result back to the form. */
	private void pickDate(int clickedButton)
	{
		mForm.findViewById(R.id.btnBirth).performClick();
		// The form starts the picker for a result; Robolectric does not run it, so the picker is
		// built from that same intent.
		Intent request = shadowOf(mForm).getNextStartedActivityForResult().intent;
		Activity picker = Robolectric.buildActivity(SetDateSettingsDialog.class, request).setup().get();
		((DatePicker) picker.findViewById(R.id.dayAlarm)).updateDate(1990, 2, 5);
		picker.findViewById(clickedButton).performClick();
		assertTrue(picker.isFinishing());
		// Results are not passed between separately built activities automatically; receiveResult
		// hands the picker's code and data to the form's onActivityResult.
		shadowOf(mForm).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void filledFormWithBirthDateRegistersAndOpensTheMenu() throws Exception
	{
		TextView label = mForm.findViewById(R.id.textoCumple);
		// Cancel leaves the label empty; only save writes the chosen date.
		pickDate(R.id.btnCancel);
		assertEquals("", label.getText().toString());
		pickDate(R.id.btnSave);
		assertEquals("05/03/1990", label.getText().toString());

		fill("Ana", "García");
		waitFor(() -> mForm.isFinishing());
		// The one accepted post, read as the decoded form fields the server parsed.
		Map<String, String> posted = mServer.registrations.get(0);
		assertEquals("García", posted.get("surname"));
		assertEquals("05/03/1990", posted.get("birthDate"));
		String xid = XtifySDK.getXidKey(mForm);
		assertEquals(xid, posted.get("XID"));

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mForm);
		assertTrue(preferences.getBoolean("is_user_registered", false));
		assertEquals("Ana", preferences.getString("usuario", null));
		assertEquals(xid, preferences.getString("xid", null));
		Intent next = shadowOf(mForm).getNextStartedActivity();
		assertEquals(PrincipalActivity.class.getName(), next.getComponent().getClassName());
		// After registering, the form opens the menu with force_sync set, so a sync follows.
		assertTrue(next.getBooleanExtra("com.welnetix.puublix.extra.force_sync", false));
	}

	@Test
	public void emptySurnameIsRefusedAndMarkedRed() throws Exception
	{
		fill("Ana", "");
		// Only the surname hint turns red; registrations stays empty because the server records
		// only accepted posts, and the form stays open and unregistered.
		waitFor(() -> "Parametro/s requerido/s".equals(ShadowToast.getTextOfLatestToast()));
		int red = mForm.getResources().getColor(R.color.redHint);
		assertEquals(red, ((EditText) mForm.findViewById(R.id.editTextApellidos)).getCurrentHintTextColor());
		assertNotEquals(red, ((EditText) mForm.findViewById(R.id.editTextNombre)).getCurrentHintTextColor());
		assertTrue(mServer.registrations.isEmpty());
		assertFalse(mForm.isFinishing());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(mForm).getBoolean("is_user_registered", false));
	}

	@Test
	public void unreachableServerShowsTheNetworkErrorAndKeepsTheForm() throws Exception
	{
		// Stopping the server first makes the connection fail, which the form reports with
		// error_network_not_available.
		mServer.stop();
		fill("Ana", "García");
		waitFor(() -> mForm.getString(R.string.error_network_not_available).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(mForm.isFinishing());
	}

	@Test
	public void cancelOpensTheMenuWithSync()
	{
		// Cancel acts at once with no network call, so no wait is needed.
		mForm.findViewById(R.id.btnCancel).performClick();
		assertTrue(mForm.isFinishing());
		Intent next = shadowOf(mForm).getNextStartedActivity();
		assertEquals(PrincipalActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("com.welnetix.puublix.extra.force_sync", false));
	}
}
