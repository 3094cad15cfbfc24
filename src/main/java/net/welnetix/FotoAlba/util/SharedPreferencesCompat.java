/*
 * Commits an editor with apply, which updates the in-memory preferences at once and writes to disk
 * in the background.
 */
package net.welnetix.FotoAlba.util;

import android.content.SharedPreferences;

/**
 * Saves preference edits without blocking the UI thread.
 */
public class SharedPreferencesCompat
{
	public static void apply(SharedPreferences.Editor editor)
	{
		editor.apply();
	}
}
