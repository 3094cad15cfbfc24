/*
 * Feeds an ExpandableListView from a shared list of Parent rows: each Parent is a group, and each
 * string in its children list is a child. Counts, items and ids are all read from that list by
 * position, so the list has to stay the same between the view asking for counts and asking for
 * rows. Each group row is inflated from category_row and filled with the Parent's icon and title.
 * Its counter then gets the tag for its position, and the whole row is set in the Anomoly face.
 */
package net.welnetix.FotoAlba.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.welnetix.FotoAlba.R;
import net.welnetix.FotoAlba.model.Parent;
import net.welnetix.FotoAlba.util.FontUtils;

/**
 * The rows of the main menu, each with its icon, title and a counter. The counters of the unread
 * row and of the five category rows are tagged "-1" and "1" to "5", so that the menu's count walk
 * finds them.
 */
public class CategoryExpandableListAdapter extends BaseExpandableListAdapter
{
	/** Counter tags by row position, in the menu's order. */
	private static final String[] COUNTER_TAGS = {"-1", "1", "2", "3", "4", "5"};

	/**
	 * Used to build the child TextViews and to load fonts for the group rows.
	 */
	private final Context mContext;
	/**
	 * Its layout inflater builds the group rows.
	 */
	private final Activity mActivity;
	/**
	 * Kept as given, not copied, so whatever the caller later does to this list shows up in every
	 * count and row read from it.
	 */
	private final ArrayList<Parent> mParents;

	public CategoryExpandableListAdapter(Context context, Activity activity, ArrayList<Parent> parents)
	{
		mContext = context;
		mActivity = activity;
		mParents = parents;
	}

	@Override
	public int getGroupCount()
	{
		return mParents.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Every Parent needs its children list set before the view asks, because the size is read
		// without a check.
		return mParents.get(groupPosition).getArrayChildren().size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return mParents.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return mParents.get(groupPosition).getArrayChildren().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		// Each call inflates a new row and never reuses convertView. Passing parent with
		// attachToRoot false lets the row take its layout params from the list without being added
		// to it.
		ViewGroup row = (ViewGroup) mActivity.getLayoutInflater().inflate(R.layout.category_row, parent, false);
		Parent category = mParents.get(groupPosition);
		((ImageView) row.findViewById(R.id.categoryIcon)).setImageResource(category.getImage());
		((TextView) row.findViewById(R.id.categoryTitle)).setText(category.getTitle());
		// Rows past the sixth get no tag. For example, position 2 is tagged "2", while position 6
		// falls outside the array and stays untagged.
		if (groupPosition < COUNTER_TAGS.length)
		{
			row.findViewById(R.id.categoryCounter).setTag(COUNTER_TAGS[groupPosition]);
		}
		// Runs after the texts are set and reaches every TextView in the row, the counter
		// included.
		FontUtils.setAnomolyTypeFace(mContext, row);
		return row;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		// Child rows are bare TextViews in the default style, and they never go through FontUtils.
		TextView child = new TextView(mContext);
		child.setText((String) getChild(groupPosition, childPosition));
		return child;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}
}
