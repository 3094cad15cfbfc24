/*
 * Lists notifications. onCreate reads a NotificationFilter and a title resource id from the
 * intent, queries the provider with that filter, and binds each row's title and description to
 * two-line rows. The cursor is held for the activity's whole life and closed in onDestroy. Tapping
 * the head bar logo and pressing back both finish the screen with the same closing animation.
 */
package net.welnetix.FotoAlba.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import net.welnetix.FotoAlba.R;
import net.welnetix.FotoAlba.components.provider.NotificationsContract.Notifications;
import net.welnetix.FotoAlba.model.NotificationFilter;
import net.welnetix.FotoAlba.util.FontUtils;

/**
 * The notifications that match the filter the screen is given, under the title it is given.
 */
public class NotificationsListActivity extends Activity implements View.OnClickListener
{
	private View mHeadBarView;
	private Cursor mCursor;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifications_list);

		// The filter extra must be present, because its getters are called without a check.
		NotificationFilter filter = (NotificationFilter) getIntent()
				.getSerializableExtra("com.welnetix.puublix.extra.notification_filter");
		((TextView) findViewById(R.id.titleScreen)).setText(getIntent()
				.getIntExtra("com.welnetix.puublix.extra.title_screen_res_id", R.string.notifications));

		// _id is in the projection because a CursorAdapter needs a column of that name. With flags
		// 0 no content observer is registered, so the list keeps the rows as they were at
		// onCreate.
		mCursor = getContentResolver().query(Notifications.CONTENT_URI,
				new String[]{Notifications._ID, Notifications.TITLE, Notifications.DESCRIPTION},
				filter.getSelection(), filter.getSelectionArgs(), filter.getSortOrder());
		((ListView) findViewById(R.id.notificationsList)).setAdapter(new SimpleCursorAdapter(this,
				android.R.layout.simple_list_item_2, mCursor,
				new String[]{Notifications.TITLE, Notifications.DESCRIPTION},
				new int[]{android.R.id.text1, android.R.id.text2}, 0));

		// The logo acts as a back button.
		mHeadBarView = findViewById(R.id.logoEmpresa);
		mHeadBarView.setOnClickListener(this);
		// Reaches only the views that exist now; list rows the adapter creates later keep the
		// default face.
		FontUtils.setAnomolyTypeFace(this, (ViewGroup) findViewById(R.id.rootNode));
	}

	@Override
	protected void onDestroy()
	{
		// The cursor is closed before the superclass tears down the activity.
		mCursor.close();
		super.onDestroy();
	}

	@Override
	public void onClick(View view)
	{
		if (view == mHeadBarView)
		{
			closeActivity();
		}
	}

	@Override
	public void onBackPressed()
	{
		closeActivity();
	}

	private void closeActivity()
	{
		finish();
		// Called right after finish, it sets the animation for leaving this screen.
		overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);
	}
}
