/*
 * A serializable carrier for the three query arguments that NotificationsListActivity passes to
 * the provider. A null selection returns every row, and a null order leaves the order to SQLite.
 */
package net.welnetix.FotoAlba.model;

import java.io.Serializable;

/**
 * The where clause, its arguments and the order of a notifications query; it travels as an
 * Intent extra.
 */
public class NotificationFilter implements Serializable
{
	/**
	 * Fixed so that the serialized form stays readable as long as the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String mSelection;
	/**
	 * Fill the ? marks of the selection in order.
	 */
	private String[] mSelectionArgs;
	private String mSortOrder;

	public String getSelection()
	{
		return mSelection;
	}

	public void setSelection(String selection)
	{
		mSelection = selection;
	}

	public String[] getSelectionArgs()
	{
		return mSelectionArgs;
	}

	public void setSelectionArgs(String[] selectionArgs)
	{
		mSelectionArgs = selectionArgs;
	}

	public String getSortOrder()
	{
		return mSortOrder;
	}
}
