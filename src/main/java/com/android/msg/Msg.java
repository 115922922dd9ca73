/*
 * Hosts three tab activities inside one screen. Each tab index maps to an IntentContentStrategy
 * that starts its activity in the local activity manager under a fixed tag, and the started
 * window's decor view is placed in the main frame. onCreate builds the strategy list before
 * selecting tab 0, and later selections arrive through the TabController listener. Switching hides
 * the previous view with GONE instead of removing it, so started tab views stay in the frame and
 * only the selected one is visible.
 */
package com.android.msg;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.android.msg.view.TabController;

import java.util.ArrayList;
import java.util.List;

public class Msg extends ActivityGroup {

	/**
	 * Each tag is the id passed to startActivity, so a tab is always started under the same id in
	 * the local activity manager.
	 */
	private static final String TAG_TAB1 = "tab1";
	private static final String TAG_TAB2 = "tab2";
	private static final String TAG_TAB3 = "tab3";
	
	private TabController mTabController;
	private FrameLayout mMainFrame;
	/**
	 * One list per instance, since each entry starts its tab in this activity. Tab index n selects
	 * the n-th entry, so entries must be added in tab order.
	 */
	private final List<IntentContentStrategy> mContentStrategies = new ArrayList<IntentContentStrategy>();
	/**
	 * The view shown now; null until the first setCurrentTab call, which is why the hide step
	 * checks for null.
	 */
	private View mCurrentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mMainFrame = findViewById(R.id.main_frame);

		mTabController = findViewById(R.id.tab_controler);
		mTabController.setOnTabChangeListener(mTabChangeListener);

		// The list must be filled before setCurrentTab(0), which reads entry 0.
		initContentList();
		setCurrentTab(0);
	}

	private void initContentList() {
		mContentStrategies.add(new IntentContentStrategy(TAG_TAB1, new Intent(this,
				Tab1.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

		mContentStrategies.add(new IntentContentStrategy(TAG_TAB2, new Intent(this,
				Tab2.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

		mContentStrategies.add(new IntentContentStrategy(TAG_TAB3, new Intent(this,
				Tab3.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
	}

	/**
	 * Sets the current tab.
	 */
	protected void setCurrentTab(int newIndex) {
		// An index outside 0..2 makes ArrayList.get throw before any view is hidden or changed.
		IntentContentStrategy spec = mContentStrategies.get(newIndex);
		if (mCurrentView != null) {
			mCurrentView.setVisibility(View.GONE);
		}

		mCurrentView = spec.getContentView();
		// A view already in the frame keeps its place and is only made visible again; a newly
		// started decor view has no parent and is added to fill the frame.
		if (mCurrentView.getParent() == null) {
			mMainFrame.addView(mCurrentView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
		}
	}

	private class IntentContentStrategy {

		private final String mTag;
		private final Intent mIntent;
		private View mLaunchedView;

		private IntentContentStrategy(String tag, Intent intent) {
			mTag = tag;
			mIntent = intent;
		}

		public View getContentView() {
			if (getLocalActivityManager() == null) {
				throw new IllegalStateException(
						"Did you forget to call 'public void setup(LocalActivityManager activityGroup)'?");
			}
			final Window window = getLocalActivityManager().startActivity(mTag,
					mIntent);
			final View decorView = window != null ? window.getDecorView() : null;
			// When startActivity returns a different decor view than last time, the old one is
			// taken out of the frame so it does not stay behind the new one.
			if (mLaunchedView != decorView && mLaunchedView != null) {
				if (mLaunchedView.getParent() != null) {
					mMainFrame.removeView(mLaunchedView);
				}
			}
			mLaunchedView = decorView;

			// Set back to VISIBLE because an earlier tab switch may have set this view to GONE.
			if (mLaunchedView != null) {
				mLaunchedView.setVisibility(View.VISIBLE);
				mLaunchedView.setFocusableInTouchMode(true);
				((ViewGroup) mLaunchedView)
						.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			}

			return mLaunchedView;
		}
	}

	private final TabController.OnTabChangeListener mTabChangeListener = new TabController.OnTabChangeListener() {
		@Override
		public void onSelectedTabIndexChanged(int newIndex, int oldIndex) {
			setCurrentTab(newIndex);
		}
	};
}
