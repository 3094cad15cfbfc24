/*
 * Stand-in for the Xtify push SDK, which is not rebuilt here: start registers the device under a
 * new XID, kept in the app's preferences; getXidKey returns it, or null before the first start.
 */
package com.xtify.sdk.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class XtifySDK
{
	private static final String PREFERENCES = "xtify_sdk";
	private static final String XID = "xid";

	public static void start(Context context, String appKey, String senderId)
	{
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		if (!preferences.contains(XID))
		{
			preferences.edit().putString(XID, UUID.randomUUID().toString()).apply();
		}
	}

	public static String getXidKey(Context context)
	{
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(XID, null);
	}
}
