/*
 * Shows a fading logo for 1.5 seconds, then routes by the is_first_app_run preference. On the
 * first run it clears the flag and opens RegisterSinglePush; otherwise it opens PrincipalActivity
 * with force_sync set. Preferences are read once in onCreate, and the timer is created in each
 * onResume and cancelled in onPause. The splash finishes itself after starting the next screen.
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

import net.welnetix.FotoAlba.R;
import net.welnetix.FotoAlba.util.SharedPreferencesCompat;

public class Splash2Activity extends Activity 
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
		setContentView(R.layout.activity_splash2);
		mContext=this;
		mLogoAdvertiserView= findViewById(R.id.logo_welnetix);
		animation = AnimationUtils.loadAnimation(mContext, R.anim.fadein);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		
	
		isUserRegistered = preferences.getBoolean("is_user_registered", false);
		
		// Defaults to true when the key is missing, so a fresh install counts as the first run.
		isFirstAppRun=preferences.getBoolean("is_first_app_run", true);
			
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();

		if(mLogoAdvertiserView != null) 
		{
			mLogoAdvertiserView.startAnimation(animation);
		}
		
		// 1500 ms in total with 1000 ms ticks; onTick does nothing, so only onFinish matters.
		timer = new CountDownTimer(1500, 1000) 
		{
		     public void onTick(long millisUntilFinished) 
		     {
		    	 
		     }

		     public void onFinish() 
		     {
		    	
		    	if (isFirstAppRun) {
		    		
		    		// The flag is cleared before the registration screen opens, so that screen is
		    		// offered once even if the user cancels it.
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
				// Finishing removes the splash from the back stack, so Back from the next screen
				// does not return here.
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
