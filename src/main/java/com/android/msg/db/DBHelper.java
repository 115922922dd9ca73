package com.android.msg.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Singleton whose database file is a copy of the asset of the same name. No tables are created in
 * code; they come only from that asset.
 */
public class DBHelper extends SQLiteOpenHelper {
	static String DB_Name = "message.db3";
	static int DB_Version = 1;
	public final String TABLE_FESTIVAL = "festival"; // 节日
	public final static String FESTIVAL_YUANDAN = "yuandan"; // 元旦
	public final static String FESTIVAL_CHUNJIE = "chunjie"; // 春节
	public final static String FESTIVAL_YUANXIAOJIE = "yuanxiaojie"; // 元宵节
	public final static String FESTIVAL_FUNVJIE = "funvjie"; // 妇女节
	public final static String FESTIVAL_ERTONGJIE = "ertongjie"; // 儿童节
	public final static String FESTIVAL_QINGRENJIE = "qingrenjie"; // 情人节
	public final static String FESTIVAL_YURENJIE = "yurenjie"; // 愚人节

	public final String TABLE_FUNNY = "funny"; // 趣味
	public final static String FUNNY_XINYU = "xinyu"; // 心语
	public final static String FUNNY_TONGYAN = "tongyan"; // 童言
	public final static String FUNNY_GAOXIAO = "gaoxiao"; // 搞笑
	public final static String FUNNY_GAOBAI = "gaobai"; // 表白
	public final static String FUNNY_ZHUANJIA = "zhuanjia"; // 特约专家

	public final String TABLE_BLESS = "bless"; // 祝福
	public final static String BLESS_SHENGRI = "shengri"; // 生日	
	public final static String BLESS_WENXIN = "wenxin"; // 问候
	public final static String BLESS_LIANGYUAN = "liangyuan"; // 恋爱
	public final static String BLESS_KANGFU = "kangfu"; // 康复
	public final static String BLESS_GUANHUAI = "guanhuai"; // 关怀
	Context mContext;
	private static DBHelper mHelper;
	private static SQLiteDatabase mDB;
	private final String TAG = DBHelper.class.getSimpleName(); // 日志标签

	/**
	 * Order matters: the old file is deleted and the asset copied before getWritableDatabase opens
	 * it. If the copy fails, the constructor throws and no database is opened.
	 */
	private DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		mContext = context;
		File dbFile = mContext.getDatabasePath(DB_Name);
		// 每次都删除旧库，再从 assets 重新复制
		dbFile.delete();
		makeSureDbExist();
		mDB = this.getWritableDatabase();
	}

	/**
	 * Only the first context is kept; later calls return the same instance and ignore their
	 * argument.
	 */
	public static DBHelper getInstance(Context context) {
		if (mHelper == null) {
			mHelper = new DBHelper(context);
		}
		return mHelper;
	}

	/**
	 * All callers share the one connection opened in the constructor.
	 */
	public SQLiteDatabase getDB() {
		return mDB;
	}

	private DBHelper(Context context) {
		this(context, DB_Name, null, DB_Version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(TAG,"*****database onCreate******");
		
	}

	private void makeSureDbExist() {
		File dbFile = mContext.getDatabasePath(DB_Name);
		// The databases directory may not exist yet on first run, and FileOutputStream needs it.
		dbFile.getParentFile().mkdirs();
		boolean exist = dbFile.exists();
		try {
			if (!exist) {
				// Both streams are closed, in reverse order, even when a read or write fails.
				try (InputStream is = mContext.getAssets().open(DB_Name);
						FileOutputStream os = new FileOutputStream(dbFile)) {
					byte[] buffer = new byte[4096];
					int n;
					// read returns -1 at end of stream; only the n bytes actually read are written
					// from the last chunk.
					while ((n = is.read(buffer)) != -1) {
						os.write(buffer, 0, n);
					}
					os.flush();
				}
			}
		} catch (IOException e) {
			throw new RuntimeException("Cannot copy asset " + DB_Name, e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FESTIVAL);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FUNNY);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_BLESS);
	}
}
