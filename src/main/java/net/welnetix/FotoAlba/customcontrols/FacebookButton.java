/*
 * A Button that holds a Facebook SDK session. init must be called before any other method, because
 * it creates the session and keeps the activity and request code. LogInAndPublish authorizes with
 * publish_stream, and on completion it calls publishOnWall. publishOnWall opens the feed dialog
 * filled from a FacebookWallPost.
 */
package net.welnetix.FotoAlba.customcontrols;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.android.Facebook;

import net.welnetix.FotoAlba.model.FacebookWallPost;

/**
 * Button that signs in to Facebook and publishes a post on the user's wall through the feed
 * dialog.
 */
public class FacebookButton extends Button implements ISocialContract
{
	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * The only permission asked for at sign-in.
	 */
	private static final String[] PERMISSIONS = {"publish_stream"};

	private Facebook mFacebook;
	private Activity mActivity;
	/**
	 * Passed to authorize; the activity gets it back in its result and forwards it to
	 * authorizeCallback.
	 */
	private int mAuthorizeRequestCode;

	public FacebookButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** requestCode is the one the activity forwards to authorizeCallback. */
	public void init(Activity activity, int requestCode)
	{
		mActivity = activity;
		mAuthorizeRequestCode = requestCode;
		mFacebook = new Facebook(APP_ID);
	}

	/**
	 * Exposes the session so the hosting activity can forward activity results to it.
	 */
	public Facebook getFacebookIntance()
	{
		return mFacebook;
	}

	@Override
	public boolean isSessionValid()
	{
		// Stays false until an authorize call succeeds.
		return mFacebook.isSessionValid();
	}

	@Override
	public void publishOnWall(FacebookWallPost wallPost)
	{
		// The post's title, description and picture URL become the dialog's name, description and
		// picture. The dialog is given no listener, so its outcome is not reported back.
		Bundle params = new Bundle();
		params.putString("name", wallPost.getTitleInfo());
		params.putString("description", wallPost.getDescriptionInfo());
		params.putString("picture", wallPost.getURLMainPictureInfo());
		mFacebook.dialog(mActivity, "feed", params, null);
	}

	@Override
	public void LogInAndPublish(final FacebookWallPost wallPost)
	{
		mFacebook.authorize(mActivity, PERMISSIONS, mAuthorizeRequestCode, new Facebook.DialogListener()
		{
			public void onComplete(Bundle values)
			{
				// Publishing happens only once sign-in completes.
				publishOnWall(wallPost);
			}
		});
	}
}
