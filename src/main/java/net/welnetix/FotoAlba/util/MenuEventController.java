/*
 * Static helpers for the side menu. open and close animate the layout's translationX over 300 ms
 * with its ViewPropertyAnimator, and closeKeyboard hides the soft keyboard. The context argument
 * of open and close is not used.
 */
package net.welnetix.FotoAlba.util;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Slides the main layout aside to uncover the side menu behind it, and back.
 */
public class MenuEventController
{
	private static final long DURATION = 300;

	public static void open(Context context, View layout, Animator.AnimatorListener listener)
	{
		// Shifts the layout right by three quarters of its width, multiplying before the integer
		// division. For example, a width of 1080 gives 810 px. A view not yet laid out has width 0
		// and does not move.
		layout.animate().translationX(layout.getWidth() * 3 / 4).setDuration(DURATION).setListener(listener);
	}

	public static void close(Context context, View layout, Animator.AnimatorListener listener)
	{
		// Going back to 0 returns the layout to its laid-out position, whatever offset it had. The
		// listener given here takes the place of the one set by open.
		layout.animate().translationX(0).setDuration(DURATION).setListener(listener);
	}

	/** Hides the soft keyboard; view is the focused view and may be null. */
	public static void closeKeyboard(Context context, View view)
	{
		if (view != null)
		{
			InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Uses the window token of the given view.
			manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
