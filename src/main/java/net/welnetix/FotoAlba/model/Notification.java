/*
 * A notification assembled through setters that mirror the provider's columns. Its only behaviour
 * is markAsRead, which writes is_new = 0 for the row with this object's _id. setContext and set_id
 * must both be called first, because markAsRead uses the context's resolver and the id as its
 * selection argument.
 */
package net.welnetix.FotoAlba.model;

import android.content.ContentValues;
import android.content.Context;

import net.welnetix.FotoAlba.components.provider.NotificationsContract;

/**
 * A notification of the studio, as stored by the notifications provider.
 */
public class Notification
{
	/**
	 * Used only to reach the content resolver in markAsRead.
	 */
	private Context mContext;
	private String m_id;
	private int mVersionCode;
	private int mCategory;
	private long mCreationDate;
	private long mStartDate;
	private long mEndDate;
	private String mCoverImage;
	private String mTitle;
	private String mDescription;
	private boolean mIsNew;

	public void setContext(Context context)
	{
		mContext = context;
	}

	public void set_id(String _id)
	{
		m_id = _id;
	}

	public void setVersionCode(int versionCode)
	{
		mVersionCode = versionCode;
	}

	public void setCategory(int category)
	{
		mCategory = category;
	}

	public void setCreationDate(long creationDate)
	{
		mCreationDate = creationDate;
	}

	public void setStartDate(long startDate)
	{
		mStartDate = startDate;
	}

	public void setEndDate(long endDate)
	{
		mEndDate = endDate;
	}

	public void setCoverImage(String coverImage)
	{
		mCoverImage = coverImage;
	}

	public void setTitle(String title)
	{
		mTitle = title;
	}

	public void setDescription(String description)
	{
		mDescription = description;
	}

	/**
	 * A setter, whatever its name suggests.
	 */
	public void isNew(boolean isNew)
	{
		mIsNew = isNew;
	}

	/** Stores the notification as read (is_new = 0) through the provider. */
	public void markAsRead()
	{
		ContentValues values = new ContentValues();
		values.put(NotificationsContract.Notifications.IS_NEW, 0);
		// The _id is the primary key, so at most one row matches. When none matches, nothing
		// changes in the provider, yet the local flag below is still cleared.
		mContext.getContentResolver().update(NotificationsContract.Notifications.CONTENT_URI, values,
				NotificationsContract.Notifications._ID + " = ?", new String[]{m_id});
		// Cleared after the provider write, so the object agrees with the stored row.
		mIsNew = false;
	}
}
