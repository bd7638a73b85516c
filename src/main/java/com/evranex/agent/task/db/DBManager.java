/*
 * Keeps the favourite houses list in the local SQLite table defined by DatabaseHelper. Each
 * NewhouseSubscribe's fields are written as text columns, read back in the same order, and looked
 * up and deleted by house id. One database handle is opened in the constructor and shared by all
 * methods. close releases it and sets it to null, so close must come last.
 */
package com.evranex.agent.task.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evranex.agent.model.ModelWrapper;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
	private DatabaseHelper mDatabaseHelper;
	private SQLiteDatabase db = null;

	/**
	 * If the writable database cannot be opened, the handle falls back to a readable one.
	 */
	public DBManager(Context context) {
		mDatabaseHelper = new DatabaseHelper(context);
		try {
			db = mDatabaseHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			db = mDatabaseHelper.getReadableDatabase();
		}
	}

	/**
	 * 增加收藏楼盘 插入数据
	 *
	 * @param house
	 */
	public void addFavourite(ModelWrapper.NewhouseSubscribe house) {
		// There is no duplicate check: adding the same pid twice stores two rows, each with its
		// own _id. A null house is ignored.
		if (house != null) {
			ContentValues cv = new ContentValues();
			cv.put(DatabaseHelper.HOUSE_ID, house.pid);
			cv.put(DatabaseHelper.HOUSE_NAME, house.name);
			cv.put(DatabaseHelper.PRICE, house.price);
			cv.put(DatabaseHelper.PRICE_UNIT, house.unit);
			cv.put(DatabaseHelper.COMMISSION, house.fee);
			cv.put(DatabaseHelper.COMMISSION_UNIT, house.fee_unit);
			cv.put(DatabaseHelper.BROKER_NUM, house.num);
			cv.put(DatabaseHelper.HOUSE_PIC, house.pic);
			db.insert(DatabaseHelper.FAVOURITE, null, cv);

		}
	}

	public List<ModelWrapper.NewhouseSubscribe> queryAllFavourite() {
		List<ModelWrapper.NewhouseSubscribe> retList = new ArrayList<ModelWrapper.NewhouseSubscribe>();
		Cursor c = null;
		try {
			c = db.rawQuery(
					"select " + DatabaseHelper.HOUSE_ID + ", "
							+ DatabaseHelper.HOUSE_NAME + ", "
							+ DatabaseHelper.PRICE + ", "
							+ DatabaseHelper.PRICE_UNIT + ", "
							+ DatabaseHelper.COMMISSION + ", "
							+ DatabaseHelper.COMMISSION_UNIT + ", "
							+ DatabaseHelper.BROKER_NUM + ", "
							+ DatabaseHelper.HOUSE_PIC + " from "
							+ DatabaseHelper.FAVOURITE, null);
			// Column indexes follow the select list order above, so changing one needs the other
			// changed too. An empty table gives an empty list, never null.
			while (c.moveToNext()) {
				ModelWrapper.NewhouseSubscribe house = new ModelWrapper.NewhouseSubscribe();
				house.pid = c.getString(0);
				house.name = c.getString(1);
				house.price = c.getString(2);
				house.unit = c.getString(3);
				house.fee = c.getString(4);
				house.fee_unit = c.getString(5);
				house.num = c.getString(6);
				house.pic = c.getString(7);
				retList.add(house);
			}
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return retList;
	}

	/**
	 * 从数据表查询是否已对楼盘收藏
	 *
	 * @param houserId
	 * @return
	 */
	public boolean isFavourite(int houserId) {
		String sql = "select * from " + DatabaseHelper.FAVOURITE
				+ " where " + DatabaseHelper.HOUSE_ID + " = " + houserId;
		Cursor cursor = null;
		boolean ret = false;
		try {
			cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				// Any matching row, one or several, counts as a favourite.
				if (cursor.getCount() > 0) {
					ret = true;
				} else {
					ret = false;
				}
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return ret;
	}

	/**
	 * 取消对楼盘的收藏
	 *
	 * @param houseId
	 * @return
	 */
	public boolean delFavourite(int houseId) {
		// Removes every row with that id, so duplicates go together; returns false when none
		// matched.
		int count = db.delete(DatabaseHelper.FAVOURITE, DatabaseHelper.HOUSE_ID
				+ "=?", new String[]{String.valueOf(houseId)});
		return count > 0;
	}

	/**
	 * 清空全部收藏记录
	 *
	 * @return
	 */
	public boolean delAllFavourite() {
		// Returns false when the table was already empty.
		int count = db.delete(DatabaseHelper.FAVOURITE, null, null);
		return count > 0;
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		if (null != db && db.isOpen()) {
			db.close();
			db = null;
		}
	}
}
