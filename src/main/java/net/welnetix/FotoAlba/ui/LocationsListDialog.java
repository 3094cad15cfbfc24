/*
 * Lists notification locations passed in by the caller and opens navigation to the one the user
 * taps. onCreate reads the parcelable list from the intent extra before setupWidgets builds the
 * adapter on it, and the item listener reads the same list by position. Tapping a row, cancel and
 * back all finish the activity; cancel and back also slide the dialog down.
 */
package net.welnetix.FotoAlba.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import net.welnetix.FotoAlba.R;
import net.welnetix.FotoAlba.adapters.LocationsAdapter;
import net.welnetix.FotoAlba.model.NotificationLocation;
import net.welnetix.FotoAlba.util.FontUtils;

public class LocationsListDialog extends Activity implements View.OnClickListener {
	private ListView mLocationsListView;
	private LocationsAdapter mLocationsAdapter;
	private View mCancelView;
	private ArrayList<NotificationLocation> mLocationsAvailable;
	private ViewGroup mLayoutRootNode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_locations_list);
		// Slides the dialog up from the bottom, with no exit animation for the screen underneath.
		overridePendingTransition(R.anim.slidein_bottom_to_up, 0); 
		
		// Read before setupWidgets because both the adapter and the item click listener use this
		// list.
		mLocationsAvailable = getIntent()
				.getParcelableArrayListExtra("com.welnetix.puublix.extra.notification_locations");

		setupWidgets();
	}
	
	private void setupWidgets() {
		mLayoutRootNode = (ViewGroup) findViewById(R.id.rootNode); 
		mLocationsListView = (ListView) findViewById(R.id.locationsList);
   		mCancelView = findViewById(R.id.btnCancel);
   		mCancelView.setOnClickListener(this);
   		
   		mLocationsAdapter = new LocationsAdapter(this,
   				R.layout.location_list_item, mLocationsAvailable);
   		mLocationsListView.setAdapter(mLocationsAdapter);
   		mLocationsListView.setOnItemClickListener(notificationClickListener);

   		FontUtils.setAnomolyTypeFace(LocationsListDialog.this, mLayoutRootNode);
	}
	
	private AdapterView.OnItemClickListener notificationClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v,
				int position, long id) {
			// The position indexes the same list the adapter shows, so the tapped row maps to that
			// location's "lat,lon" string for the navigation query.
			String latitudeLongitude = mLocationsAvailable.get(position).getStringLatLon();
			Intent intentMaps = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("google.navigation:q=" + latitudeLongitude));
			// Without a navigation app a short toast is shown. finish runs either way, so any tap
			// on a row closes the dialog.
			try {
				startActivity(intentMaps);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(LocationsListDialog.this,
						R.string.error_not_gps_app_available,
						Toast.LENGTH_SHORT).show();
			} finally {
				finish();
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v == mCancelView) {
			closeActivity();
		}
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	private void closeActivity() {
		finish();
		// The exit slides the dialog down, mirroring the slide-up entry in onCreate.
		overridePendingTransition(0, R.anim.slideout_up_to_bottom); 
	}
}
