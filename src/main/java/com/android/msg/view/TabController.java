/*
 * A horizontal tab strip: after inflation each child is tagged with its index and given one shared
 * click listener, and a click or setSelectedIndex moves the selected state from the old child to
 * the new one, then reports both indices to the listener. onMeasure sizes the strip as the first
 * child's size times the child count plus padding, and onLayout splits the inner width evenly
 * among the children.
 */
package com.android.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TabController extends ViewGroup {
	/**
	 * -1 means nothing selected yet; getChildAt(-1) returns null, so the first selection only
	 * marks the new child.
	 */
	private int mSelectedIndex = -1;
	private OnTabChangeListener mTabChangeListener;

	public TabController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TabController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabController(Context context) {
		super(context);
	}

	public void setOnTabChangeListener(OnTabChangeListener l) {
		mTabChangeListener = l;
	}

	public int getSelectedIndex() {
		return mSelectedIndex;
	}

	public void setSelectedIndex(int idx) {
		// The old index is kept so the listener gets both; selecting the current index again still
		// fires the callback.
		int oldIdx = mSelectedIndex;
		mSelectedIndex = idx;
		View oldChild = getChildAt(oldIdx);
		if (oldChild != null) {
			oldChild.setSelected(false);
		}
		View newChild = getChildAt(idx);
		if (newChild != null) {
			newChild.setSelected(true);
		}
		if (mTabChangeListener != null) {
			mTabChangeListener.onSelectedTabIndexChanged(idx, oldIdx);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// calculate each tab's width and height

		// each tab's left, top, right, bottom
		int childCount = getChildCount();
		int tabHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// Integer division: 302 px inner width across 4 tabs gives 75 px each, leaving 2 px unused
		// at the right.
		int tabWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / childCount;
		int top = getPaddingTop();
		int bottom = 0;
		int left = 0;
		int right = 0;

		int nextLeft = getPaddingLeft();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			left = nextLeft;
			right = left + tabWidth;
			bottom = top + tabHeight;
			child.layout(left, top, right, bottom);
			nextLeft += tabWidth;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = getPaddingLeft() + getPaddingRight();
		int maxHeight = getPaddingTop() + getPaddingBottom();

		// calculate each children's size,width and height
		View firstChild = getChildAt(0);
		// A zero spec is UNSPECIFIED, so each child reports the size it wants, but only the first
		// child's size counts for every tab.
		firstChild.measure(0, 0);
		int tabWidth = firstChild.getMeasuredWidth();
		int tabHeight = firstChild.getMeasuredHeight();

		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(0, 0);
		}

		int childCount = getChildCount();

		maxWidth += tabWidth * childCount;
		maxHeight += tabHeight;

		// resolveSize lets an EXACTLY parent spec replace the summed size and an AT_MOST spec cap
		// it.
		maxWidth = resolveSize(maxWidth, widthMeasureSpec);
		maxHeight = resolveSize(maxHeight, heightMeasureSpec);
		setMeasuredDimension(maxWidth, maxHeight);
	}

	private OnClickListener tabClicked = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The Integer tag comes from onFinishInflate, so only children present at inflation
			// respond to clicks here.
			int selectedIndex = (Integer) v.getTag();
			int oldIndex = mSelectedIndex;
			View oldChild = getChildAt(oldIndex);
			if (oldChild != null) {
				oldChild.setSelected(false);
			}
			View newChild = getChildAt(selectedIndex);
			if (newChild != null) {
				newChild.setSelected(true);
			}
			mSelectedIndex = selectedIndex;
			if (mTabChangeListener != null) {
				mTabChangeListener.onSelectedTabIndexChanged(selectedIndex, oldIndex);
			}
		}
	};

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int tabCount = getChildCount();
		for (int i = 0; i < tabCount; i++) {
			View tab = getChildAt(i);
			// The tag holds the child's position, which the click handler reads back as the tab
			// index.
			tab.setTag(i);
			tab.setOnClickListener(tabClicked);
		}
	}

	public View getTabItemAtIndex(int index) {
		return getChildAt(index);
	}

	public interface OnTabChangeListener {
		void onSelectedTabIndexChanged(int newIndex, int oldIndex);
	}
}
