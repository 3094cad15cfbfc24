/*
 * A touch listener that keeps the down point and, on up, calls onSwipeRight or onSwipeLeft. A
 * swipe counts only when the horizontal travel is over 100 px and also larger than the vertical
 * travel. Subclasses override the two empty hooks.
 */
package net.welnetix.FotoAlba.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Calls onSwipeRight or onSwipeLeft when a touch ends far enough to one side of where it began.
 */
public class OnSwipeTouchListener implements View.OnTouchListener
{
	private static final float SWIPE_DISTANCE = 100;

	private float mDownX;
	private float mDownY;

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			mDownX = event.getX();
			mDownY = event.getY();
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			float distanceX = event.getX() - mDownX;
			// For example, down at (50, 200) and up at (200, 240) gives dx 150, which is over 100
			// and over dy 40, so it is a right swipe. With dy 180 instead, nothing is called.
			if (Math.abs(distanceX) > SWIPE_DISTANCE && Math.abs(distanceX) > Math.abs(event.getY() - mDownY))
			{
				if (distanceX > 0)
				{
					onSwipeRight();
				}
				else
				{
					onSwipeLeft();
				}
			}
		}
		// Returns true for every event, so the view's own touch handling, clicks included, never
		// sees them.
		return true;
	}

	public void onSwipeRight()
	{
	}

	public void onSwipeLeft()
	{
	}
}
