/*
 * Shows the preference list from preferences_options inside a custom layout with a title bar and a
 * help panel. The help panel is made visible only on the first run, and the flag is cleared at
 * once so later openings skip that step. The close button hides the panel with an animation, and
 * tapping the logo or pressing Back finishes the screen.
 */
package net.welnetix.FotoAlba.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.welnetix.FotoAlba.R;
import net.welnetix.FotoAlba.util.SharedPreferencesCompat;
import net.welnetix.FotoAlba.util.Utils;

public class SettingsActivity extends PreferenceActivity implements View.OnClickListener
{

	private View mHeadBarLogoView;
	private TextView mTitleTextView;
	private TextView mHelpTextView;
	private View mHelpContainerView;
	private View mCloseHelpView;

	private SharedPreferences mPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Must come before setContentView, which fixes the window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences_options);
		// For a PreferenceActivity this layout has to contain a ListView with the id
		// android:id/list, which getListView returns on the next line.
		setContentView(R.layout.activity_settings);
		// A zero cache color hint is transparent, so the list background is not painted over while
		// scrolling.
		getListView().setCacheColorHint(0);
		mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		setupWidgets();
	}

	private void setupWidgets()
	{
		mHeadBarLogoView = findViewById(R.id.logoEmpresa);
		mTitleTextView = (TextView)findViewById(R.id.titleScreen);
        mHelpTextView = (TextView)findViewById(R.id.txt_help);
		mHelpContainerView = findViewById(R.id.help_container);
		mCloseHelpView = findViewById(R.id.btn_close_help);
		
		// A missing key reads as true, so a fresh install shows the help.
		if(mPreferences.getBoolean("preferences_first_run", true))
		{
			mHelpContainerView.setVisibility(View.VISIBLE);
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean("preferences_first_run", false);
			SharedPreferencesCompat.apply(editor);
		}

        mTitleTextView.setText(R.string.menu_settings);
        mHelpTextView.setText(R.string.preferences_help);
		mHeadBarLogoView.setOnClickListener(this);
		mCloseHelpView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) 
	{
		if(view == mHeadBarLogoView)
		{
			closeActivity();
		}
		else if(view == mCloseHelpView)
		{
			Utils.hideAndAnimateView(this, mHelpContainerView);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		closeActivity();
	}

	private void closeActivity()
	{
		finish();
		overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);
	}
}
