/*
 * Shows joke and love message texts from the funny table as an expandable list. Each label in
 * groups becomes a group whose children are all values of the column at the same index in columns,
 * read through one cursor that is rewound between groups. Tapping a child opens a confirm dialog,
 * and OK passes the text to the SMS composer through an smsto intent. groups and columns must keep
 * the same length and matching order.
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

public class Tab2 extends Activity implements ExpandableListView.OnChildClickListener {

	private ExpandableListView mExpandableListView;
	private ExpandableListAdapter mAdapter;
	private final String[] groups = { "真情告白", "甜蜜心语", "整蛊专家", "调侃搞笑","雷人童言" };

	public List<List<String>> child;

	public List<String> group;
	private List<String> item;

	private DBHelper dbHelper;
	private SQLiteDatabase dbDatabase;
	private Cursor curMCursor;
	/**
	 * Position n in this projection is the column initChild(n) reads for groups[n].
	 */
	private final String[] columns = { "gaobai", "xinyu",
		"zhuanjia", "gaoxiao", "tongyan" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab2);
		mExpandableListView = findViewById(R.id.ExpandableListView02);

		group = new ArrayList<String>();
		child = new ArrayList<List<String>>();

		
		dbHelper = DBHelper.getInstance(Tab2.this);
		dbDatabase = dbHelper.getDB();
		curMCursor =dbDatabase.query("funny",
				columns, null, null, null, null, null); 

		// each group is filled from the column with the same index
		for (int n=0; n<groups.length; n++){
			group.add(groups[n]);
			child.add(initChild(n));
			// Moves back to before the first row; without it the next group would find the cursor
			// already past the last row.
			curMCursor.moveToPosition(-1);
			
		}
		// Every group's children are copied into lists, so the cursor is no longer needed.
		curMCursor.close();

		mAdapter = new ExpandableListAdapter(Tab2.this, group, child);
		mExpandableListView.setAdapter(mAdapter);	
		mExpandableListView.setOnChildClickListener(this);
	}

	/**
	 * Returns column i of each row in row order, e.g. 3 rows give 3 items; zero rows give an empty
	 * list. Expects the cursor before its first row.
	 */
	private List<String> initChild(int i) {

		item = new ArrayList<String>();
		for (int j=0; j<curMCursor.getCount(); j++){

			if(curMCursor != null){
				while(curMCursor.moveToNext()){
					item.add(curMCursor.getString(i));
				}
			 }
		}
		return item;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {
		// Picks the text by group and child position and keeps it for the OK listener.
		String message = child.get(groupPosition).get(childPosition);
		new AlertDialog.Builder(Tab2.this)
		.setIcon(R.drawable.sms)
		.setTitle("SMS")
		.setMessage(R.string.notice)
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
		    
		    public void onClick(DialogInterface dialog, int whichButton) {
		    	
		    	Uri uri = Uri.parse("smsto://");
		    	Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		    	// The composer opens with this text prefilled; the URI carries no number.
		    	it.putExtra("sms_body", message);
		    	startActivity(it);
		    }
		})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
		    
		    public void onClick(DialogInterface dialog, int whichButton) {
		    }
		})
		.create().show();
		
		// True tells the list the click was consumed.
		return true;
	}


}
