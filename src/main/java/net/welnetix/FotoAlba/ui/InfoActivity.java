/*
 * Shows the app's information and contact screen. onCreate loads the layout and default
 * preferences, then setupWidgets looks up each view, sends their clicks to this activity, fills in
 * texts and fonts, and prepares the Facebook button. A single onClick tells the views apart by
 * reference and launches mail, maps, the phone dialog, browser or store intents, or a Facebook
 * wall post. The Facebook button must be initialised before use, and its login result and token
 * refresh come back through onActivityResult and onResume. Back and the header bar both leave
 * through closeActivity, which pairs finish with a closing animation.
 */
package net.welnetix.FotoAlba.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import net.welnetix.FotoAlba.R;
import net.welnetix.FotoAlba.customcontrols.FacebookButton;
import net.welnetix.FotoAlba.customcontrols.ISocialContract;
import net.welnetix.FotoAlba.model.FacebookWallPost;
import net.welnetix.FotoAlba.util.Debug;
import net.welnetix.FotoAlba.util.FontUtils;
import net.welnetix.FotoAlba.util.SharedPreferencesCompat;
import net.welnetix.FotoAlba.util.Utils;

public class InfoActivity extends Activity implements View.OnClickListener {
	private TextView mAppVersionView;
	private TextView mPhoneNumberView1;
	private TextView mPhoneNumberView2;
	private TextView mTitleView;
	private TextView mLocationTextView1;
	
	private TextView mHomePageView;
	private TextView mEmailView;
	private TextView mAppNameView;
	private TextView mQuestionLikeView;
	private TextView mHelpView;
	private View mHelpContainerView;
	private View mCloseHelpView;
	
	private View mContactByPhoneView;
	private View mContactByMailView;

	private View mLinkToDevView;
	
	private View mHeadBarView;

   	private View mRateItView;
	private View mShareByMailView;
	private View mLinkHomePage;
	
	private ViewGroup mLayoutRootNode;
	private FacebookButton mFacebookButton;
	
	/**
	 * Default shared preferences; setupWidgets reads the first-run help flag through this field.
	 */
	private SharedPreferences mPreferences;
	
	/* Facebook */
	private static final int FB_AUTHORIZE_ACTIVITY = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_info);
		
		// Must be assigned before setupWidgets runs, because that method reads the first-run flag
		// from this field and would throw a NullPointerException if it were still null.
		mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		setupWidgets();
	}
	
	private void setupWidgets() {
		mLayoutRootNode = (ViewGroup) findViewById(R.id.rootNode);
		mAppVersionView = (TextView) findViewById(R.id.txtAppVersion);
		mTitleView = (TextView) findViewById(R.id.titleScreen);
		mLocationTextView1 = (TextView) findViewById(R.id.txtAdvertiserLocation1);
		mAppNameView = (TextView) findViewById(R.id.txtAppName);
		mPhoneNumberView1 = (TextView) findViewById(R.id.txtAdvertiserPhoneNumber1);
		mPhoneNumberView2 = (TextView) findViewById(R.id.txtAdvertiserPhoneNumber2);
		mEmailView = (TextView) findViewById(R.id.txtAdvertiserEmail);
		mHomePageView = (TextView) findViewById(R.id.txtAdvertiserHomePage);
		mQuestionLikeView = (TextView) findViewById(R.id.q_like_app);
		mHelpView = (TextView) findViewById(R.id.txt_help);
		mHelpContainerView = findViewById(R.id.help_container);
		mCloseHelpView = findViewById(R.id.btn_close_help);
		
   		mContactByPhoneView = findViewById(R.id.contact_telephone);
   		mContactByMailView = findViewById(R.id.contact_mail);
   		
   		mLinkToDevView = findViewById(R.id.linkToDev);
   		
   		mHeadBarView = findViewById(R.id.logoEmpresa);
   		
   		mRateItView = findViewById(R.id.btnRateIt);
   		mShareByMailView = findViewById(R.id.btnShareByMail);
   		mLinkHomePage = findViewById(R.id.linkHomePage);
   		
   		// Each registered view is handled by onClick below, which compares views by reference, so
   		// a view added here also needs its own branch there.
   		mShareByMailView.setOnClickListener(this);
   		mContactByMailView.setOnClickListener(this);
   		mContactByPhoneView.setOnClickListener(this);
   		mLinkToDevView.setOnClickListener(this);
   		mLocationTextView1.setOnClickListener(this);
   		mLinkHomePage.setOnClickListener(this);
   		mRateItView.setOnClickListener(this);
   		mHeadBarView.setOnClickListener(this);
   		mCloseHelpView.setOnClickListener(this);
   		
   		// Rounded-corner backgrounds for the rate and share buttons are applied only on API levels
   		// above 10. Lower levels keep the backgrounds set in the layout.
   		if (Build.VERSION.SDK_INT > 10) {
   			mRateItView.setBackgroundResource(R.drawable.bg_button_rounded_left_corners);
   			mShareByMailView.setBackgroundResource(R.drawable.bg_button_rounded_right_corners);
   		}
   		
   		// The help shows on the first visit and the flag is cleared, so later visits skip both.
   		if (mPreferences.getBoolean("info_first_run", true)) {
   			mHelpContainerView.setVisibility(View.VISIBLE);
   			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean("info_first_run", false);
			// The flag is cleared in the same pass that shows the help, so the help will not
			// reappear even if the user never closes it.
			SharedPreferencesCompat.apply(editor);
   		}
   		
   		// The caller may pass a string resource id for the title. Without that extra, the
   		// notifications string is used.
   		mTitleView.setText(getIntent().getIntExtra("com.welnetix.puublix.extra.title_screen_res_id", R.string.notifications));
   		mPhoneNumberView1.setText("+34 900 000 001");
   		mPhoneNumberView2.setText("+34 900 000 002");
   		mEmailView.setText("contact@studio.example");
   		// The placeholder XXX in the question text is replaced with the app name.
   		mQuestionLikeView.setText(getResources().getString(R.string.q_like).
   				replace("XXX", getResources().getString(R.string.app_name)));
   		// Fills the msg_app_version format with the installed version name, which is an empty
   		// string if the lookup fails.
   		mAppVersionView.setText(getResources().getString(R.string.msg_app_version,
				getAppVersionName()));
   		mLocationTextView1.setText("PZA. EJEMPLO, 1 CIUDAD EJEMPLO, PROVINCIA 00000");
   		mHomePageView.setText("http://www.studio.example");
   		mHelpView.setText(R.string.contact_help);
   		
   		/* Facebook */
   		mFacebookButton = (FacebookButton) findViewById(R.id.btnFacebook);
   		// init receives this activity and the request code, so the login flow's result returns to
   		// onActivityResult under FB_AUTHORIZE_ACTIVITY.
   		mFacebookButton.init(this, FB_AUTHORIZE_ACTIVITY);
   		mFacebookButton.setOnClickListener(this);

   		// Applies the custom typeface across the view tree under the root node, and then gives the
   		// app name the black variant separately.
   		FontUtils.setAnomolyTypeFace(this, mLayoutRootNode);
   		
		mAppNameView.setTypeface(FontUtils.getTypeface(this, FontUtils.Font.ANOMOLY_BLACK));
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for the Facebook authorization request are forwarded to the button's
		// session. Results for any other request code are dropped here.
		if (requestCode == FB_AUTHORIZE_ACTIVITY) {
			mFacebookButton.getFacebookIntance().authorizeCallback(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume and asks the Facebook session to extend its access token if needed.
		// No callback is passed for the outcome.
		mFacebookButton.getFacebookIntance().extendAccessTokenIfNeeded(this, null);
	}
	
	@Override
	public void onClick(View v) {
		// Contact by mail: the subject is the contact label and the app name joined by a colon,
		// and there is no body.
		if (v == mContactByMailView) {
			Resources res = getResources();
			String subMail = res.getString(R.string.contact) + ':' + res.getString(R.string.app_name);
			Utils.requestSendMail(this, "contact@studio.example", subMail, null);
		} else if (v == mShareByMailView) {
			// Share by mail has no recipient, so the user chooses one. The body is the app intro,
			// a blank line, and then the store page URL.
			String txtMessage = getResources().getString(R.string.app_intro)+ "\n\n" +
					"http://play.google.com/store/apps/details?id=net.welnetix.FotoAlba";
			Utils.requestSendMail(this, null, getResources().getString(R.string.subject_share_mail), txtMessage);
		} else if (v == mLocationTextView1) {
			// The two doubles are concatenated into "q=40.0,-3.0", the "lat,lon" form used by the
			// navigation URI.
			Intent intentMaps = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("google.navigation:q=" + 40.0+ "," + -3.0));
			// If no app handles the navigation URI, a short toast says so. finish sits in the
			// finally block, so this screen closes after the attempt either way.
			try {
				startActivity(intentMaps);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(InfoActivity.this,
						R.string.error_not_gps_app_available,
						Toast.LENGTH_SHORT).show();
			} finally {
				finish();
			}
		} else if( v == mContactByPhoneView) {
			Intent intentPhoneOptions = new Intent(this, PhoneOptionsDialog.class);
			startActivity(intentPhoneOptions);
		} else if (v == mLinkToDevView) {
			Intent intentLink = new Intent(android.content.Intent.ACTION_VIEW,
		           Uri.parse("http://www.developer.example/contact.php#contacto"));
			// The browser and store intents carry FLAG_ACTIVITY_NEW_TASK, so the opened page runs
			// in its own task.
			intentLink.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentLink);
		} else if (v == mRateItView) {
			Intent intentMarket = new Intent(Intent.ACTION_VIEW);
			intentMarket.setData(Uri.parse("http://play.google.com/store/apps/details?id=net.welnetix.FotoAlba"));
			intentMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentMarket);
		} else if (v == mFacebookButton) {
			// With no network, a long toast is shown and nothing is posted.
			if (Utils.networkAvailable(this)) {
				ISocialContract socialNetwork = (ISocialContract)v;
				FacebookWallPost wallPost = new FacebookWallPost();
				wallPost.setTitleInfo(getResources().getString(R.string.app_name));
				wallPost.setDescriptionInfo(getResources().getString(R.string.app_intro));
				wallPost.setURLMainPictureInfo("http://www.images.example/img/advrec/398/logo.png");
				// With a valid session the post goes straight to the wall. Otherwise the button
				// logs in first and then publishes the same post.
				if (socialNetwork.isSessionValid()) {
					socialNetwork.publishOnWall(wallPost);
				} else {
					socialNetwork.LogInAndPublish(wallPost);
				}
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.error_network_not_available),
						Toast.LENGTH_LONG).show();
			}
		} else if (v == mLinkHomePage) {
			Intent intentLink = new Intent(android.content.Intent.ACTION_VIEW,
			           Uri.parse("http://www.studio.example"));
			intentLink.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentLink);
		} else if (v == mHeadBarView) {
			// Tapping the header bar leaves the screen the same way the back key does.
			closeActivity();
		} else if (v == mCloseHelpView) {
			// Hides the help panel with an animation. The first-run flag was already cleared in
			// setupWidgets.
			Utils.hideAndAnimateView(this, mHelpContainerView);
	    }
	}
	
	/**
	 * Returns the installed version name. If the package lookup throws, the error is logged and an
	 * empty string is returned instead.
	 */
	private String getAppVersionName() {
		String strVersionName = "";
		try {
			strVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Debug.LogError(e);
		}
		return strVersionName;
	}
	
	@Override
	public void onBackPressed() {
		closeActivity();
	}
	
	/**
	 * The transition override is called right after finish, so the custom closing animation
	 * replaces the default one for this exit.
	 */
	private void closeActivity() {
		finish();
		overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit); 
	}
}
