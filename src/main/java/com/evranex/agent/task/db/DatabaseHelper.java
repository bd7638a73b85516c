/*
 * Opens or creates the userData.db SQLite file and defines the favourite table and the column
 * names used by the favourites manager.
 */
package com.evranex.agent.task.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = "DatabaseHelper";
	// 数据库名称
	private static final String DATABASE_NAME = "userData.db";
	/**
	 * SQLiteOpenHelper runs onCreate only when the file is first made. Since onUpgrade is empty, a
	 * schema change needs both this version raised and upgrade steps to reach existing installs.
	 */
	private static final int DATABASE_VERSION = 1;
	public static final String FAVOURITE = "favourite";
	public static final String BROWSER_HISTORY = "browser_history";

	/** 新房收藏 */
	public static final String HOUSE_ID = "houseId";
	public static final String HOUSE_NAME = "house_name";
	public static final String PRICE = "price";
	public static final String PRICE_UNIT = "price_unit";
	public static final String COMMISSION = "commission";
	public static final String COMMISSION_UNIT = "commission_unit";
	public static final String BROKER_NUM = "broker_num";
	public static final String HOUSE_PIC = "house_pic";

	public static final String LASTED_UPDATE = "lasted_update";


	/**
	 * SQLite fills the _id INTEGER PRIMARY KEY column on insert, so callers only supply the house
	 * columns, all stored as text.
	 */
	public static final String CREATE_FAVOURITE = "CREATE TABLE IF NOT EXISTS "
			+ FAVOURITE
			+ " (_id INTEGER PRIMARY KEY, "
			+ HOUSE_ID + " text, "
			+ HOUSE_NAME + " text, "
			+ PRICE + " text, "
			+ PRICE_UNIT + " text," +
			COMMISSION + " text, " + COMMISSION_UNIT
			+ " text, " + BROKER_NUM + " text, "
			+ HOUSE_PIC + " text);";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_FAVOURITE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
