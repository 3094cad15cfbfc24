/*
 * An ArrayAdapter over NotificationLocation with no overrides, so each row's TextView from the
 * given resource shows toString(), which is the location's name.
 */
package net.welnetix.FotoAlba.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import net.welnetix.FotoAlba.model.NotificationLocation;

/**
 * Lists locations, a row each showing the location's name.
 */
public class LocationsAdapter extends ArrayAdapter<NotificationLocation>
{
	public LocationsAdapter(Context context, int resource, ArrayList<NotificationLocation> locations)
	{
		super(context, resource, locations);
	}
}
