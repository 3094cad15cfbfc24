/*
 * Follows the same routing as Splash2Activity, but waits 3.5 seconds and starts the push SDK in
 * onCreate. After the logo fades in and the timer ends, a first run clears is_first_app_run and
 * opens RegisterSinglePush, which reads the SDK's XID when the user registers. Later runs open
 * PrincipalActivity with force_sync. The timer is rebuilt on every onResume and cancelled in
 * onPause, so it restarts from zero when the screen comes back.
 */
package net.welnetix.FotoAlba.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.xtify.sdk.api.XtifySDK;

import net.welnetix.FotoAlba.R;
import net.welnetix.FotoAlba.util.SharedPreferencesCompat;

public class SplashActivity extends Activity  
{
	 private View mLogoAdvertiserView;
	 private Context mContext;
	 private Animation animation;
	 public  SharedPreferences preferences;
	 private boolean isUserRegistered;
	 private boolean isFirstAppRun;
	 private CountDownTimer timer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		mContext=this;
		mLogoAdvertiserView= findViewById(R.id.logo_welnetix);
		animation = AnimationUtils.loadAnimation(mContext, R.anim.fadein);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		
	
		isUserRegistered = preferences.getBoolean("is_user_registered", false);
		
		isFirstAppRun=preferences.getBoolean("is_first_app_run", true);
		
		// Registro con Xtify
		XtifySDK.start(mContext, "YOUR_XTIFY_APP_KEY", "YOUR_SENDER_ID");
				
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();

		if(mLogoAdvertiserView != null) 
		{
			mLogoAdvertiserView.startAnimation(animation);
		}
		
		// 3500 ms in total; the 1000 ms ticks are ignored, and onFinish chooses the next screen.
		timer = new CountDownTimer(3500, 1000) 
		{
		     public void onTick(long millisUntilFinished) 
		     {
		     }

		     public void onFinish() 
		     {
		    	
		    	// isFirstAppRun was read in onCreate, so it reflects the preference as it was at
		    	// that point.
		    	if (isFirstAppRun) {
		    		
		    		SharedPreferences.Editor editor = preferences.edit();
		    		editor.putBoolean("is_first_app_run", false);	
					SharedPreferencesCompat.apply(editor);
					
					Intent intentActivity = new Intent(mContext, RegisterSinglePush.class);
					startActivity(intentActivity);
		    	}
		    	else{
		    		Intent intentActivity = new Intent(mContext, PrincipalActivity.class);
					intentActivity.putExtra("com.welnetix.puublix.extra.force_sync", true);
					startActivity(intentActivity);
		    	}
				// The splash finishes after starting either screen and is not kept on the back
				// stack.
				finish();
		     }
		}.start();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		// Leaving or backing out stops the wait; onResume starts it again.
		timer.cancel();
	}
	
	
	@Override
	protected void onStart() 
	{
		super.onStart();
	}
}
