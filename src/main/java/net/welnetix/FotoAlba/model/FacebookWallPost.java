/*
 * A plain holder for the three texts of a wall post, each null until set.
 * FacebookButton.publishOnWall puts them into the feed dialog as name, description and picture.
 */
package net.welnetix.FotoAlba.model;

/**
 * What a post on a Facebook wall shows: a title, a description and a picture.
 */
public class FacebookWallPost
{
	private String mTitleInfo;
	private String mDescriptionInfo;
	private String mURLMainPictureInfo;

	public String getTitleInfo()
	{
		return mTitleInfo;
	}

	public void setTitleInfo(String titleInfo)
	{
		mTitleInfo = titleInfo;
	}

	public String getDescriptionInfo()
	{
		return mDescriptionInfo;
	}

	public void setDescriptionInfo(String descriptionInfo)
	{
		mDescriptionInfo = descriptionInfo;
	}

	public String getURLMainPictureInfo()
	{
		return mURLMainPictureInfo;
	}

	public void setURLMainPictureInfo(String urlMainPictureInfo)
	{
		mURLMainPictureInfo = urlMainPictureInfo;
	}
}
