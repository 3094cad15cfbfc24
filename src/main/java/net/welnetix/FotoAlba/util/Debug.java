/*
 * Writes a caught exception to logcat at error level under one tag, with its stack trace.
 */
package net.welnetix.FotoAlba.util;

import android.util.Log;

/**
 * Logging of the errors that the screens catch.
 */
public class Debug
{
	private static final String TAG = "FotoAlba";

	public static void LogError(Exception e)
	{
		// String.valueOf turns a null message into the text "null", so the log line always has a
		// message.
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
