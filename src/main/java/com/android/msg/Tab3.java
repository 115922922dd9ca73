/*
 * Shows blessing message texts from the bless table as an expandable list. Each label in groups
 * becomes a group, filled with every value of the column at the same index in columns, read
 * through one cursor that is rewound after each group. Tapping a child asks for confirmation, and
 * OK opens the SMS composer with that text through an smsto intent. groups and columns must keep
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

public class Tab3 extends Activity implements ExpandableListView.OnChildClickListener {

	private ExpandableListView mExpandableListView;
	private ExpandableListAdapter mAdapter;
	private final String[] groups = { "温馨祝福", "康复祝愿", "关怀贴士", "生日祝福","喜结良缘" };

	public List<List<String>> child;

	public List<String> group;
	private List<String> item;

	private DBHelper dbHelper;
	private SQLiteDatabase dbDatabase;
	private Cursor curMCursor;
	/**
	 * initChild(n) reads the column at position n in this projection, so it must line up with
	 * groups[n].
	 */
	private final String[] columns = { "wenxin", "kangfu",
		"guanhuai", "shengri", "liangyuan" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab3);
		mExpandableListView = findViewById(R.id.ExpandableListView03);

		group = new ArrayList<String>();
		child = new ArrayList<List<String>>();

		
		dbHelper = DBHelper.getInstance(Tab3.this);
		dbDatabase = dbHelper.getDB();
		curMCursor =dbDatabase.query("bless",
				columns, null, null, null, null, null); 
		    

		// each group is filled from the column with the same index
		for (int n=0; n<groups.length; n++){
			group.add(groups[n]);
			child.add(initChild(n));
			// Rewinds so the following initChild call starts before the first row and can read all
			// rows again.
			curMCursor.moveToPosition(-1);
			
		}
		// The text is already copied into child, so the cursor is closed before the adapter is
		// created.
		curMCursor.close();

		mAdapter = new ExpandableListAdapter(Tab3.this, group, child);
		mExpandableListView.setAdapter(mAdapter);	
		mExpandableListView.setOnChildClickListener(this);
	}

	/**
	 * Gathers column i from every row in row order, e.g. 5 rows give 5 items and an empty table
	 * gives none; the cursor must sit before its first row.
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
		// The clicked child's text, looked up by group and child position and used by the OK
		// listener.
		String message = child.get(groupPosition).get(childPosition);
		new AlertDialog.Builder(Tab3.this)
		.setIcon(R.drawable.sms)
		.setTitle("SMS")
		.setMessage(R.string.notice)
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
		    
		    public void onClick(DialogInterface dialog, int whichButton) {
		    	
		    	Uri uri = Uri.parse("smsto://");
		    	Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		    	// Prefills the composer with the chosen text; the user supplies the recipient.
		    	it.putExtra("sms_body", message);
		    	startActivity(it);
		    }
		})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
		    
		    public void onClick(DialogInterface dialog, int whichButton) {
		    }
		})
		.create().show();
		
		// True marks the click as handled.
		return true;
	}


}
