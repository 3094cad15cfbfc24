/*
 * A named place with coordinates. It is Parcelable so that a list of them can travel as an Intent
 * extra. toString gives the name for ArrayAdapter rows, and getStringLatLon gives the coordinates
 * for a navigation query.
 */
package net.welnetix.FotoAlba.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place named by a notification; the locations list shows its name and navigates to it.
 */
public class NotificationLocation implements Parcelable
{
	private String mName;
	private double mLatitude;
	private double mLongitude;

	public NotificationLocation(String name, double latitude, double longitude)
	{
		mName = name;
		mLatitude = latitude;
		mLongitude = longitude;
	}

	/** "lat,lon", as a navigation query takes it. */
	public String getStringLatLon()
	{
		// Uses Java's double-to-text conversion. For example, 41.5 and -2.25 give "41.5,-2.25",
		// and 40 gives "40.0".
		return mLatitude + "," + mLongitude;
	}

	/** The list row shows the name. */
	@Override
	public String toString()
	{
		return mName;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// The write order of name, latitude, longitude must match the read order in
		// createFromParcel.
		out.writeString(mName);
		out.writeDouble(mLatitude);
		out.writeDouble(mLongitude);
	}

	public static final Parcelable.Creator<NotificationLocation> CREATOR = new Parcelable.Creator<NotificationLocation>()
	{
		public NotificationLocation createFromParcel(Parcel in)
		{
			// Java evaluates arguments left to right, so the first readDouble yields the latitude.
			return new NotificationLocation(in.readString(), in.readDouble(), in.readDouble());
		}

		public NotificationLocation[] newArray(int size)
		{
			return new NotificationLocation[size];
		}
	};
}
