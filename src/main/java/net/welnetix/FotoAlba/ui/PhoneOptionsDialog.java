/*
 * Dialog-styled activity offering two phone numbers and a cancel button. Picking a number opens
 * the dialer with that number already filled in, then closes the dialog with a slide-down
 * animation. Cancel and back close it the same way.
 */
package net.welnetix.FotoAlba.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import net.welnetix.FotoAlba.R;
import net.welnetix.FotoAlba.util.FontUtils;

public class PhoneOptionsDialog extends Activity implements View.OnClickListener{
	private ViewGroup mLayoutRootNode;
	private View mCallPhoneTextView1;
	private View mCallPhoneTextView2;
	private View mCancelButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_phone_options);
		overridePendingTransition(R.anim.slidein_bottom_to_up, 0); 
		
		setupWidgets();
	}
	
	private void setupWidgets() {
		mLayoutRootNode = (ViewGroup) findViewById(R.id.rootNode);
		mCancelButton = findViewById(R.id.btnCancel);
		mCallPhoneTextView2 = findViewById(R.id.txtPhone2);
		mCallPhoneTextView1 = findViewById(R.id.txtPhone1);
		
		mCancelButton.setOnClickListener(this);
		mCallPhoneTextView2.setOnClickListener(this);
		mCallPhoneTextView1.setOnClickListener(this);
		
		FontUtils.setAnomolyTypeFace(PhoneOptionsDialog.this, mLayoutRootNode);
	}

	@Override
	public void onClick(View v) {
		if (v == mCancelButton) {
			closeActivity();
		} else if (v == mCallPhoneTextView1) {
			// ACTION_DIAL opens the dialer without placing the call, so no call permission is
			// needed. The dialog closes right after the dialer is launched.
			Intent intentRequestCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+34 900 000 001"));
			startActivity(intentRequestCall);
			closeActivity();
		} else if (v == mCallPhoneTextView2) {
			Intent intentRequestCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+34 900 000 002"));
			startActivity(intentRequestCall);
			closeActivity();
		}
	}
	
	@Override
	public void onBackPressed() {
		closeActivity();
	}

	/**
	 * The override after finish replaces the default exit with the slide-down animation, which all
	 * three close paths use.
	 */
	private void closeActivity() {
		finish();
		overridePendingTransition(0, R.anim.slideout_up_to_bottom); 
	}
}
