/*
 * Shows festival message texts as an expandable list. Each label in groups becomes a group, and
 * its children are all values of the column at the same index in columns, read from the festival
 * table through one cursor. Tapping a child opens a confirm dialog whose OK button passes that
 * text to the SMS composer through an smsto intent. groups and columns must keep the same length
 * and matching order.
 */
package com.android.msg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.msg.adapter.ExpandableListAdapter;
import com.android.msg.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class Tab1 extends Activity implements ExpandableListView.OnChildClickListener {

	private ExpandableListView mExpandableListView;
	private ExpandableListAdapter mAdapter;
	private final String[] groups = { "元旦", "春节", "元宵节", "情人节", "妇女节",
			"愚人节", "儿童节" };

	public List<List<String>> child;

	public List<String> group;
	private List<String> item;

	private DBHelper dbHelper;
	private SQLiteDatabase dbDatabase;
	private Cursor curMCursor;
	/**
	 * columns[n] pairs with groups[n]; initChild reads the cursor column by its position in this
	 * projection.
	 */
	private final String[] columns = { "yuandan", "chunjie",
			"yuanxiaojie", "qingrenjie", "funvjie", "yurenjie", "ertongjie" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1);
		mExpandableListView = findViewById(R.id.ExpandableListView01);

		group = new ArrayList<String>();
		child = new ArrayList<List<String>>();

		dbHelper = DBHelper.getInstance(Tab1.this);
		dbDatabase = dbHelper.getDB();
		curMCursor = dbDatabase.query("festival", columns,
				null, null, null, null, null);

		// each group is filled from the column with the same index
		for (int n = 0; n < groups.length; n++) {
			group.add(groups[n]);
			child.add(initChild(n));
			// Rewinds to before the first row so the next initChild call can read every row again
			// with moveToNext.
			curMCursor.moveToPosition(-1);

		}
		// All rows are copied into child by now, so the cursor is closed before the adapter is
		// built.
		curMCursor.close();

		mAdapter = new ExpandableListAdapter(Tab1.this, group, child);
		mExpandableListView.setAdapter(mAdapter);
		mExpandableListView.setOnChildClickListener(this);

	}

	/**
	 * Collects column i of every row in row order, so a table of 4 rows gives a 4-item list and an
	 * empty table gives an empty list; the cursor must be before the first row on entry.
	 */
	private List<String> initChild(int i) {

		item = new ArrayList<String>();
		for (int j = 0; j < curMCursor.getCount(); j++) {

			if (curMCursor != null) {
				while (curMCursor.moveToNext()) {
					item.add(curMCursor.getString(i));
				}
			}
		}
		return item;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The indexes come straight from the clicked child, and the text is captured by the OK
		// listener below.
		String message = child.get(groupPosition).get(childPosition);
		new AlertDialog.Builder(Tab1.this)
				.setIcon(R.drawable.sms)
				.setTitle("SMS")
				.setMessage(R.string.notice)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								Uri uri = Uri.parse("smsto://");
								Intent it = new Intent(Intent.ACTION_SENDTO,
										uri);
								// sms_body carries the chosen text into the composer; the smsto
								// URI names no recipient.
								it.putExtra("sms_body", message);
								startActivity(it);
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create().show();

		// Returning true marks the click as handled.
		return true;
	}

}
