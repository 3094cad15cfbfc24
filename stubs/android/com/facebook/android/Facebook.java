/*
 * Stand-in for the Facebook sign-in and wall service, which is not rebuilt here. Sign-in always
 * succeeds at once; a feed dialog logs the post under the tag "Facebook" and answers with a post id.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

public class Facebook
{
	/**
	 * Only onComplete is declared here; the SDK's DialogListener also has onFacebookError, onError
	 * and onCancel callbacks.
	 */
	public interface DialogListener
	{
		void onComplete(Bundle values);
	}

	private static final String TAG = "Facebook";

	private final String mAppId;
	private String mAccessToken;

	public Facebook(String appId)
	{
		mAppId = appId;
	}

	public boolean isSessionValid()
	{
		return mAccessToken != null;
	}

	public void authorize(Activity activity, String[] permissions, int requestCode, DialogListener listener)
	{
		mAccessToken = UUID.randomUUID().toString();
		Bundle values = new Bundle();
		values.putString("access_token", mAccessToken);
		listener.onComplete(values);
	}

	/** Sign-in completes in authorize; no result comes back through the activity. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data)
	{
	}

	/** A session of the stand-in never expires. */
	public void extendAccessTokenIfNeeded(Context context, DialogListener listener)
	{
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener)
	{
		Bundle values = new Bundle();
		values.putString("post_id", mAppId + "_" + UUID.randomUUID());
		Log.i(TAG, action + " " + parameters + " -> " + values.getString("post_id"));
		if (listener != null)
		{
			listener.onComplete(values);
		}
	}
}
