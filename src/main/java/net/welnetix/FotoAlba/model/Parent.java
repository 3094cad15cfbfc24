/*
 * Data for one main menu group, read by CategoryExpandableListAdapter. The title, icon resource id
 * and surname are fixed at construction, and the children list is set afterwards.
 */
package net.welnetix.FotoAlba.model;

import java.util.ArrayList;

/**
 * A row of the main menu: its title, icon, subtitle and the entries under it.
 */
public class Parent
{
	private String mTitle;
	private int mImage;
	private String mSurname;
	/**
	 * Null until setArrayChildren is called, although the adapter reads its size for every group.
	 */
	private ArrayList<String> mArrayChildren;

	public Parent(String title, int image, String surname)
	{
		mTitle = title;
		mImage = image;
		mSurname = surname;
	}

	public String getTitle()
	{
		return mTitle;
	}

	public int getImage()
	{
		return mImage;
	}

	public ArrayList<String> getArrayChildren()
	{
		return mArrayChildren;
	}

	public void setArrayChildren(ArrayList<String> arrayChildren)
	{
		mArrayChildren = arrayChildren;
	}
}
