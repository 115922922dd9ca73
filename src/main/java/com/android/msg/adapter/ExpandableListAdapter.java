/*
 * Shows two parallel string lists in an ExpandableListView: the group at index n becomes a header
 * row, and the list at index n of mChild becomes that header's children. Both lists are kept by
 * reference, not copied, and every lookup indexes them by position. So mChild must have an entry
 * for every group, or getChildrenCount and getChild throw IndexOutOfBoundsException for the group
 * that lacks one.
 */
package com.android.msg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.android.msg.R;

import java.util.List;

/**
 * Shows group n of the group list with the messages of child list n under it.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private final LayoutInflater mInflater;
	private final List<String> mGroup;
	private final List<List<String>> mChild;

	public ExpandableListAdapter(Context context, List<String> group, List<List<String>> child) {
		mInflater = LayoutInflater.from(context);
		mGroup = group;
		mChild = child;
	}

	@Override
	public int getGroupCount() {
		return mGroup.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mChild.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroup.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChild.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are only positions, and a child id repeats across groups, which is consistent with
		// hasStableIds reporting false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		// A recycled row is reused as is, and a new one is inflated only when none is passed in.
		// The false argument leaves attaching the row to the list view.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.group, parent, false);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(mGroup.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.child, parent, false);
		}
		((TextView) convertView.findViewById(R.id.content)).setText(mChild.get(groupPosition).get(childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child taps reach the list's child click handling, which the message
		// dialog depends on.
		return true;
	}
}
