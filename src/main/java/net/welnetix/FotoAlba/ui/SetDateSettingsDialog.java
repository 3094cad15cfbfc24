/*
 * Lets the user pick a day and returns it to the caller as a Calendar extra with RESULT_OK. Save
 * reads the DatePicker, packs the date and finishes. Cancel and Back finish without setting a
 * result, so the caller receives RESULT_CANCELED and no data. RegisterSinglePush opens this screen
 * with startActivityForResult and reads the same extra key.
 */
package net.welnetix.FotoAlba.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

import net.welnetix.FotoAlba.R;
import net.welnetix.FotoAlba.util.FontUtils;
import net.welnetix.FotoAlba.util.Utils;

public class SetDateSettingsDialog extends Activity implements View.OnClickListener
{

	private DatePicker mDateAlarmView;
	private TimePicker mTimeAlarmView;
	private View mSaveButton;
	private View mCancelView;
	private ViewGroup mLayoutRootNode;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_set_date_settings);
		overridePendingTransition(R.anim.slidein_bottom_to_up, 0);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setupWidgets();
	}

	private void setupWidgets()
	{
		mLayoutRootNode = (ViewGroup)findViewById(R.id.rootNode);
	
		mDateAlarmView = (DatePicker)findViewById(R.id.dayAlarm);
		mSaveButton = findViewById(R.id.btnSave);
		mCancelView = findViewById(R.id.btnCancel);
		
		//Obtener el día actual
		Calendar c = Calendar.getInstance();
		int anyo = c.get(Calendar.YEAR);
		int mes = c.get(Calendar.MONTH);
		int dia = c.get(Calendar.DAY_OF_MONTH);
				
		// On API level 11 and above the two buttons get rounded left and right backgrounds. The
		// padding is 11 dp converted to pixels, for example 22 px at a density of 2.0.
		if(android.os.Build.VERSION.SDK_INT > 10)
		{
			int padding = Utils.convertFromDipToPixels(this, 11);
			mSaveButton.setBackgroundResource(R.drawable.bg_button_rounded_left_corners);
			mSaveButton.setPadding(0, padding, 0, padding);
			mCancelView.setBackgroundResource(R.drawable.bg_button_rounded_right_corners);
			mCancelView.setPadding(0, padding, 0, padding);
		}

		mSaveButton.setOnClickListener(this);
		mCancelView.setOnClickListener(this);
		FontUtils.setAnomolyTypeFace(this, mLayoutRootNode);
	}

	@Override
	public void onClick(View view) 
	{
		if(view == mCancelView)
		{
			closeActivity();
		}
		else if(view == mSaveButton)
		{
			Calendar calendarDate = Calendar.getInstance();
			// Only year, month and day are replaced, so the hour and minutes stay at the moment
			// Save was pressed. Month is zero-based in both DatePicker and Calendar, so 5 March
			// passes 2 through unchanged.
			calendarDate.set(mDateAlarmView.getYear(), mDateAlarmView.getMonth(), mDateAlarmView.getDayOfMonth());
			Intent intentResponse = new Intent();
			// Calendar is Serializable, which is what lets it travel as an intent extra.
			intentResponse.putExtra("com.welnetix.puublix.extra.calendar_date", calendarDate);
			setResult(RESULT_OK, intentResponse);
			closeActivity();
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
		overridePendingTransition(0, R.anim.slideout_up_to_bottom);
	}
}
