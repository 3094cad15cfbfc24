/*
 * Caches one Typeface per Font in a static EnumMap, so each asset is read once per process, and
 * walks view trees to apply them. getTypeface is synchronized because the map is shared.
 * setAnomolyTypeFace recurses through ViewGroups and gives every TextView the regular or the bold
 * face.
 */
package net.welnetix.FotoAlba.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.EnumMap;
import java.util.Map;

/**
 * The app's Anomoly faces, loaded once from assets/fonts.
 */
public class FontUtils
{
	public enum Font
	{
		ANOMOLY("fonts/Anomoly.ttf"),
		ANOMOLY_BOLD("fonts/Anomoly-Bold.ttf"),
		ANOMOLY_BLACK("fonts/Anomoly-Black.ttf");

		private final String mAssetPath;

		Font(String assetPath)
		{
			mAssetPath = assetPath;
		}
	}

	/**
	 * Entries are never removed, so the map holds at most three faces.
	 */
	private static final Map<Font, Typeface> sTypefaces = new EnumMap<Font, Typeface>(Font.class);

	public static synchronized Typeface getTypeface(Context context, Font font)
	{
		Typeface typeface = sTypefaces.get(font);
		// The first request for a font loads it from assets; later requests return the cached
		// object.
		if (typeface == null)
		{
			typeface = Typeface.createFromAsset(context.getAssets(), font.mAssetPath);
			sTypefaces.put(font, typeface);
		}
		return typeface;
	}

	/**
	 * Gives every TextView under root the Anomoly face; a view tagged "bold" gets the bold one.
	 */
	public static void setAnomolyTypeFace(Context context, ViewGroup root)
	{
		for (int i = 0; i < root.getChildCount(); i++)
		{
			View child = root.getChildAt(i);
			if (child instanceof ViewGroup)
			{
				// The walk goes as deep as the tree does.
				setAnomolyTypeFace(context, (ViewGroup) child);
			}
			else if (child instanceof TextView)
			{
				// Buttons and EditTexts are TextViews, so they get the face too. Any tag other
				// than the string "bold" gives the regular face, which means ANOMOLY_BLACK is
				// reachable only through getTypeface.
				Font font = "bold".equals(child.getTag()) ? Font.ANOMOLY_BOLD : Font.ANOMOLY;
				((TextView) child).setTypeface(getTypeface(context, font));
			}
		}
	}
}
