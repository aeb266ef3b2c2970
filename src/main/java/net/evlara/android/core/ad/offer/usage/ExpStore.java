/*
 * Saves, loads and deletes ExpModel rows in table d4fI98p of ExpDbHelper's database. Each call
 * opens a fresh database and closes it in finally. All three methods are synchronized on the
 * class, so they never overlap within the process.
 */
package net.evlara.android.core.ad.offer.usage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.evlara.android.dialog.ExpDbHelper;
import net.evlara.android.dialog.ExpModel;

/**
 * The installed offer apps whose use is being timed, one row per package.
 */
public class ExpStore {

	public static synchronized boolean save(Context context, ExpModel m) {
		ContentValues v = new ContentValues();
		v.put("a", m.getPackageName());
		v.put("b", m.getAppName());
		v.put("c", m.getWadid());
		v.put("d", m.getExpNotEnoughTips());
		// Both times are stored as text via Long.toString and parsed back with Long.parseLong in
		// loadAll, while column f keeps a number.
		v.put("e", Long.toString(m.getInstalledTime()));
		v.put("f", m.getExpTime());
		v.put("g", m.getRunningStatus());
		v.put("h", m.getSigninAction());
		v.put("i", Long.toString(m.getLastOpenTime()));
		SQLiteDatabase db = new ExpDbHelper(context).getWritableDatabase();
		try {
			// CONFLICT_REPLACE replaces a row that clashes with a table constraint instead of
			// failing; -1 means the insert failed.
			return db.insertWithOnConflict("d4fI98p", null, v, SQLiteDatabase.CONFLICT_REPLACE) != -1;
		} finally {
			db.close();
		}
	}

	public static synchronized List<ExpModel> loadAll(Context context) {
		List<ExpModel> list = new ArrayList<ExpModel>();
		SQLiteDatabase db = new ExpDbHelper(context).getReadableDatabase();
		try {
			Cursor c = db.query("d4fI98p", null, null, null, null, null, null);
			while (c.moveToNext()) {
				ExpModel m = new ExpModel();
				m.setPackageName(c.getString(c.getColumnIndex("a")));
				m.setAppName(c.getString(c.getColumnIndex("b")));
				m.setWadid(c.getString(c.getColumnIndex("c")));
				m.setExpNotEnoughTips(c.getString(c.getColumnIndex("d")));
				// Text that is not a number makes parseLong throw, and the exception leaves
				// loadAll after the database is closed.
				m.setInstalledTime(Long.parseLong(c.getString(c.getColumnIndex("e"))));
				m.setExpTime(c.getLong(c.getColumnIndex("f")));
				m.setRunningStatus(c.getInt(c.getColumnIndex("g")));
				m.setSigninAction(c.getInt(c.getColumnIndex("h")));
				m.setLastOpenTime(Long.parseLong(c.getString(c.getColumnIndex("i"))));
				list.add(m);
			}
			c.close();
		} finally {
			db.close();
		}
		return list;
	}

	public static synchronized void remove(Context context, String packageName) {
		SQLiteDatabase db = new ExpDbHelper(context).getWritableDatabase();
		try {
			// Deletes by column a, the package name; when nothing matches, nothing is deleted.
			db.delete("d4fI98p", "a=?", new String[] { packageName });
		} finally {
			db.close();
		}
	}
}
