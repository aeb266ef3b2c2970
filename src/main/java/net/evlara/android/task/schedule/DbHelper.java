/*
 * Opens evlara_tasks.db, which holds the follow-up tasks table; a schema version change drops the
 * table and recreates it empty.
 */
package net.evlara.android.task.schedule;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The follow-up tasks' table; d is the deadline. */
class DbHelper extends SQLiteOpenHelper {

	DbHelper(Context context) {
		super(context, "evlara_tasks.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Rows have no primary key, so identical tasks can be stored twice; "if not exists" lets
		// onUpgrade call this right after its drop.
		db.execSQL("create table if not exists tasks (create_time integer, task_key varchar, type varchar,"
				+ " d integer, last_run integer, extra varchar, delay integer, data varchar)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists tasks");
		onCreate(db);
	}
}
