/*
 * Opens a SQLite database whose file name is derived from the app id, and on first creation builds
 * one table of nine columns keyed by the text column a. Any version change drops that table and
 * recreates it empty, so stored rows are lost on upgrade.
 */
package net.evlara.android.dialog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import net.evlara.android.codec.Md5Util;
import net.evlara.android.core.device.AppIdProvider;

public class ExpDbHelper extends SQLiteOpenHelper {

	public ExpDbHelper(Context context) {
		// Schema version 8; raising it makes SQLiteOpenHelper call onUpgrade on existing
		// databases.
		super(context, buildDbName(context), null, 8);
	}

	// The database file name is the MD5 of the app id plus a fixed suffix.
	private static final String buildDbName(Context context) {
		String appID = AppIdProvider.getAppId(context);
		return Md5Util.getStringMd5(appID + "a3Gd7fse");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists ").append("d4fI98p");
		sb.append("(");
		sb.append("a").append(" varchar primary key, ");
		sb.append("b").append(" varchar, ");
		sb.append("c").append(" varchar, ");
		sb.append("d").append(" varchar, ");
		sb.append("e").append(" varchar, ");
		sb.append("f").append(" integer, ");
		sb.append("g").append(" integer, ");
		sb.append("h").append(" integer, ");
		sb.append("i").append(" varchar");
		sb.append(");");
		sb.toString();
		db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping before onCreate lets the same create statement rebuild the table.
		String sql = "drop table if exists " + "d4fI98p";
		db.execSQL(sql);
		onCreate(db);
	}
}
