/*
 * A SlidingDrawer with no behaviour of its own. It has only the constructor that takes attributes,
 * so it is created from a layout, which supplies the handle and content ids.
 */
package net.welnetix.FotoAlba.customcontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * The drawer of the main menu's social pages: a handle and a content that slides open over the
 * screen, as the layout gives them.
 */
public class MultiDirectionSlidingDrawer extends SlidingDrawer
{
	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
