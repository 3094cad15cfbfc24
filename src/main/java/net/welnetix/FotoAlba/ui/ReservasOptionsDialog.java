/*
 * A small screen that slides up and offers calling or emailing for bookings. Tapping the phone
 * line opens the dialer and closes the screen. Tapping the email line asks Utils to compose a
 * message and leaves the screen open. Cancel or Back slide it out downward.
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
import net.welnetix.FotoAlba.util.Utils;

public class ReservasOptionsDialog extends Activity implements View.OnClickListener
{
	private View mEmailTextView2;
	private View mCallPhoneTextView1;
	
	private View mCancelButton;
	private ViewGroup mLayoutRootNode;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_reserva_options);
		overridePendingTransition(R.anim.slidein_bottom_to_up, 0);
		setupWidgets();
	}
	
	private void setupWidgets()
	{
		mLayoutRootNode = (ViewGroup)findViewById(R.id.rootNode);
		
		mCancelButton = findViewById(R.id.btnCancel);
		mEmailTextView2 = findViewById(R.id.txtEmail);
		mCallPhoneTextView1 = findViewById(R.id.txtPhone1);
		
		mCancelButton.setOnClickListener(this);
		mEmailTextView2.setOnClickListener(this);
		mCallPhoneTextView1.setOnClickListener(this);
		FontUtils.setAnomolyTypeFace(this, mLayoutRootNode);
	}

	@Override
	public void onClick(View view)
	{
		if(view == mCancelButton)
		{
			closeActivity();
		}
		else if(view == mCallPhoneTextView1)
		{
			 // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
			 // place the call.
			 Intent intentRequestCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+34 900 000 000"));
	         startActivity(intentRequestCall);
			closeActivity();
		}
		else if(view == mEmailTextView2)
		{
			Utils.requestSendMail(this, "reservas@studio.example", "Reserva", null);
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
		// Mirrors the slide-in animation set in onCreate.
		overridePendingTransition(0, R.anim.slideout_up_to_bottom);
	}
}
