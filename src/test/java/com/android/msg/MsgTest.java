package com.android.msg;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.android.msg.view.TabController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MsgTest {

	private static final String[] FESTIVAL = { "yuandan", "chunjie", "yuanxiaojie", "qingrenjie",
			"funvjie", "yurenjie", "ertongjie" };

	@Test
	public void startShowsTabBarAndFestivalList() {
		Msg msg = Robolectric.buildActivity(Msg.class).setup().get();
		TabController tabs = (TabController) msg.findViewById(R.id.tab_controler);
		assertEquals(3, tabs.getChildCount());
		ViewGroup frame = (ViewGroup) msg.findViewById(R.id.main_frame);
		assertEquals(1, frame.getChildCount());
		ExpandableListView list = (ExpandableListView) frame.getChildAt(0)
				.findViewById(R.id.ExpandableListView01);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals("元旦", adapter.getGroup(0));
		assertEquals("儿童节", adapter.getGroup(6));
		assertColumns(adapter, "festival", FESTIVAL);
	}

	/** Group n holds column n of the table, one child per row, in row order. */
	private static void assertColumns(ExpandableListAdapter adapter, String table, String[] columns) {
		Context context = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("message.db3").getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(columns.length, adapter.getGroupCount());
		for (int n = 0; n < columns.length; n++) {
			List<String> rows = new ArrayList<String>();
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
			assertEquals(rows, children);
		}
		db.close();
	}
}
