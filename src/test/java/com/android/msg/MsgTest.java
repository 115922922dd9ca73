/*
 * Robolectric tests that drive the Msg activity through its tab bar, its message lists, the send
 * dialog and the database helper. Each tab that is started adds one child to the main frame, and
 * only the current one stays VISIBLE. The list helper asserts this before it reads an adapter.
 * assertColumns reads through the shared DBHelper instance, so each adapter is compared with the
 * same database rows the activity loaded.
 */
package com.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.android.msg.db.DBHelper;
import com.android.msg.view.TabController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MsgTest {

	/**
	 * Column names of the festival, funny and bless tables, in group order: assertColumns queries
	 * column n to check group n.
	 */
	private static final String[] FESTIVAL = { "yuandan", "chunjie", "yuanxiaojie", "qingrenjie",
			"funvjie", "yurenjie", "ertongjie" };
	private static final String[] FUNNY = { "gaobai", "xinyu", "zhuanjia", "gaoxiao", "tongyan" };
	private static final String[] BLESS = { "wenxin", "kangfu", "guanhuai", "shengri", "liangyuan" };

	@Test
	public void startShowsTabBarAndFestivalList() {
		// Recreated, as after a rotation: the new Msg must start its tabs in its own frame.
		Msg msg = Robolectric.buildActivity(Msg.class).setup().recreate().get();
		TabController tabs = (TabController) msg.findViewById(R.id.tab_controler);
		assertEquals(3, tabs.getChildCount());
		ViewGroup frame = (ViewGroup) msg.findViewById(R.id.main_frame);
		// Only the first tab has been started so far, so the frame holds exactly one child view.
		assertEquals(1, frame.getChildCount());
		assertTrue(msg.getLocalActivityManager().getActivity("tab1") instanceof Tab1);
		ExpandableListAdapter adapter = list(frame, 0, R.id.ExpandableListView01);
		assertEquals("元旦", adapter.getGroup(0));
		assertEquals("儿童节", adapter.getGroup(6));
		assertColumns(adapter, "festival", FESTIVAL);
	}

	@Test
	public void tappingTabsSwitchesListsWithOneViewPerTab() {
		Msg msg = Robolectric.buildActivity(Msg.class).setup().get();
		TabController tabs = (TabController) msg.findViewById(R.id.tab_controler);
		ViewGroup frame = (ViewGroup) msg.findViewById(R.id.main_frame);
		// Kept so that the first tab's view can be checked as hidden once another tab is shown.
		View tab1View = frame.getChildAt(0);

		msg.findViewById(R.id.me_tab).performClick();
		assertEquals(View.GONE, tab1View.getVisibility());
		ExpandableListAdapter funny = list(frame, 1, R.id.ExpandableListView02);
		assertColumns(funny, "funny", FUNNY);
		assertEquals("真情告白", funny.getGroup(0));

		msg.findViewById(R.id.ims_tab).performClick();
		assertEquals(View.GONE, frame.getChildAt(1).getVisibility());
		ExpandableListAdapter bless = list(frame, 2, R.id.ExpandableListView03);
		assertColumns(bless, "bless", BLESS);
		assertEquals("温馨祝福", bless.getGroup(0));

		msg.findViewById(R.id.buddylist_tab).performClick();
		// Returning to the first tab must not add a fourth view. Its list is now the last child,
		// index 2, and is the visible one, while index 1 (the bless tab) is GONE.
		assertEquals(3, frame.getChildCount());
		assertEquals(View.GONE, frame.getChildAt(1).getVisibility());
		assertEquals(7, list(frame, 2, R.id.ExpandableListView01).getGroupCount());
		assertEquals(0, tabs.getSelectedIndex());
		assertTrue(tabs.getTabItemAtIndex(0).isSelected());
		assertFalse(tabs.getTabItemAtIndex(2).isSelected());
	}

	@Test
	public void tappingMessageAsksThenOpensSmsComposer() {
		Msg msg = Robolectric.buildActivity(Msg.class).setup().get();
		ExpandableListView list = (ExpandableListView) ((ViewGroup) msg.findViewById(R.id.main_frame))
				.getChildAt(0).findViewById(R.id.ExpandableListView01);
		// Group 1 is expanded so that its children get flat positions. With group 0 collapsed,
		// group 0 is flat 0, group 1 is flat 1, and its children are 2, 3 and 4, so child 2 maps
		// to flat 4.
		list.expandGroup(1);
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 2));

		// The id 2 matches what getChildId returns for child position 2.
		list.performItemClick(null, flat, 2);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("SMS", shadowOf(dialog).getTitle());
		assertEquals(msg.getString(R.string.notice), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets the dismissal and any started intent finish before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// A second tap opens a new dialog. Its positive button must start ACTION_SENDTO with an
		// smsto URI and the tapped child's text as sms_body.
		list.performItemClick(null, flat, 2);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog())
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sent.getAction());
		assertEquals("smsto", sent.getData().getScheme());
		assertEquals(list.getExpandableListAdapter().getChild(1, 2), sent.getStringExtra("sms_body"));
	}

	@Test
	public void helperOpensTheCopiedAssetOnce() {
		Context context = RuntimeEnvironment.getApplication();
		DBHelper helper = DBHelper.getInstance(context);
		// getInstance must return one shared helper for the same context.
		assertSame(helper, DBHelper.getInstance(context));
		File file = new File(helper.getDB().getPath());
		assertEquals("message.db3", file.getName());
		assertTrue(file.exists());
		// The database file must exist on disk under that name and already hold the three bless
		// rows.
		assertEquals(3, DatabaseUtils.queryNumEntries(helper.getDB(), "bless"));

		// An in-memory database holding the three tables. onUpgrade from 1 to 2 must drop all of
		// them, which is checked through sqlite_master.
		SQLiteDatabase older = SQLiteDatabase.create(null);
		older.execSQL("CREATE TABLE festival (yuandan TEXT)");
		older.execSQL("CREATE TABLE funny (xinyu TEXT)");
		older.execSQL("CREATE TABLE bless (shengri TEXT)");
		helper.onUpgrade(older, 1, 2);
		assertEquals(0, DatabaseUtils.queryNumEntries(older, "sqlite_master",
				"name IN ('festival', 'funny', 'bless')"));
		older.close();
	}

	@Test
	public void tabControllerSelectsAndReportsIndexes() {
		Msg msg = Robolectric.buildActivity(Msg.class).setup().get();
		TabController tabs = (TabController) msg.findViewById(R.id.tab_controler);
		// Selecting index 1 on the real bar must also switch the frame, leaving the five-group
		// funny list visible at child 1.
		tabs.setSelectedIndex(1);
		assertEquals(1, tabs.getSelectedIndex());
		assertTrue(tabs.getTabItemAtIndex(1).isSelected());
		assertFalse(tabs.getTabItemAtIndex(0).isSelected());
		assertEquals(5, list((ViewGroup) msg.findViewById(R.id.main_frame), 1, R.id.ExpandableListView02)
				.getGroupCount());

		// A bare bar with two plain views, used to test how selection is reported without any tab
		// activities.
		TabController bar = new TabController(msg);
		bar.addView(new View(msg));
		bar.addView(new View(msg));
		final List<Integer> reported = new ArrayList<Integer>();
		bar.setOnTabChangeListener(new TabController.OnTabChangeListener() {
			@Override
			public void onSelectedTabIndexChanged(int newIndex, int oldIndex) {
				reported.add(newIndex);
				reported.add(oldIndex);
			}
		});
		// Index 7 is out of range yet is stored as is, and no child becomes selected. The listener
		// receives (7, -1), so the starting index is -1. The later call reports (1, 7).
		bar.setSelectedIndex(7);
		assertEquals(7, bar.getSelectedIndex());
		assertFalse(bar.getChildAt(0).isSelected() || bar.getChildAt(1).isSelected());
		bar.setSelectedIndex(1);
		assertTrue(bar.getChildAt(1).isSelected());
		assertEquals(Arrays.asList(7, -1, 1, 7), reported);
	}

	/** The adapter of the list in the frame's child at index, which must be the one shown. */
	private static ExpandableListAdapter list(ViewGroup frame, int index, int listId) {
		View view = frame.getChildAt(index);
		// Failing here means the adapter would come from a hidden tab rather than the one shown.
		assertEquals(View.VISIBLE, view.getVisibility());
		return ((ExpandableListView) view.findViewById(listId)).getExpandableListAdapter();
	}

	/** Group n holds column n of the table, one child per row, in row order. */
	private static void assertColumns(ExpandableListAdapter adapter, String table, String[] columns) {
		SQLiteDatabase db = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getDB();
		assertEquals(columns.length, adapter.getGroupCount());
		for (int n = 0; n < columns.length; n++) {
			List<String> rows = new ArrayList<String>();
			// With no selection or ordering, rows come back in the order SQLite returns them,
			// which is the order the children must follow.
			Cursor c = db.query(table, new String[] { columns[n] }, null, null, null, null, null);
			while (c.moveToNext()) {
				rows.add(c.getString(0));
			}
			c.close();
			List<Object> children = new ArrayList<Object>();
			for (int i = 0; i < adapter.getChildrenCount(n); i++) {
				children.add(adapter.getChild(n, i));
			}
			assertEquals(3, rows.size());
			// Comparing the lists checks both values and order, so a missing, extra or reordered
			// child fails. Each table is expected to have exactly three rows.
			assertEquals(rows, children);
		}
	}
}
