/*
 * Stateless static helpers for the screens: a network check, a short vibration, a mail intent, a
 * fade-out hide, date formatting and dp-to-pixel conversion.
 */
package net.welnetix.FotoAlba.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AnimationUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the screens.
 */
public class Utils
{
	public static boolean networkAvailable(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo gives null and the result is false.
		return network != null && network.isConnected();
	}

	/**
	 * Vibrates for 40 ms.
	 */
	public static void vibrate(Context context)
	{
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(40);
	}

	/**
	 * Opens a mail to the given address (none when to is null) with the subject and, when given,
	 * the body.
	 */
	public static void requestSendMail(Context context, String to, String subject, String body)
	{
		// A null address gives a bare "mailto:", leaving the recipient to the mail app.
		// ACTION_SENDTO with a mailto URI is answered only by mail apps.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (to == null ? "" : to)));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		if (body != null)
		{
			intent.putExtra(Intent.EXTRA_TEXT, body);
		}
		context.startActivity(intent);
	}

	public static void hideAndAnimateView(Context context, View view)
	{
		view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
		// The view is set to GONE in the same call that starts the fade-out.
		view.setVisibility(View.GONE);
	}

	/** The day as day/month/year, e.g. 05/03/1990. */
	public static String formatTimeString3(long timeInMillis)
	{
		// Builds a new formatter on every call, because SimpleDateFormat is not thread-safe. It
		// uses the default locale and time zone.
		return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(timeInMillis));
	}

	public static int convertFromDipToPixels(Context context, int dips)
	{
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5.0, so 5.
		return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
