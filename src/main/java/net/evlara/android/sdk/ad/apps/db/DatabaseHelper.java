/*
 * Opens a private SQLite database whose file name is derived from the app id, and defines its
 * single seven-column table. The table is created on first open and rebuilt empty whenever the
 * stored schema version is older than the one given to the constructor.
 */
package net.evlara.android.sdk.ad.apps.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.evlara.android.core.device.AppIdProvider;
import net.evlara.android.codec.Md5Util;

class DatabaseHelper extends SQLiteOpenHelper {

   DatabaseHelper(Context context) {
      // Changing the version triggers onUpgrade, which discards all stored rows.
      super(context, getDatabaseName(context), (SQLiteDatabase.CursorFactory)null, 8);
   }

   // The database file name is a hash of the app id plus a fixed suffix.
   private static final String getDatabaseName(Context context) {
      return Md5Util.getStringMd5(AppIdProvider.getAppId(context) + "b4He8gdf");
   }

   public void onCreate(SQLiteDatabase db) {
      StringBuilder sql = new StringBuilder();
      // "if not exists" keeps this harmless when onUpgrade calls it again right after its drop.
      sql.append("create table if not exists ").append("b5I3kl9i");
      sql.append(" (");
      // Uniqueness of a is what lets saveAll fall back from insert to update.
      sql.append("a").append(" varchar primary key, ");
      sql.append("b").append(" varchar, ");
      sql.append("c").append(" varchar, ");
      sql.append("d").append(" integer, ");
      sql.append("e").append(" integer, ");
      sql.append("f").append(" integer, ");
      sql.append("g").append(" integer");
      sql.append(" );");
      db.execSQL(sql.toString());
   }

   /**
    * Any version change recreates the table empty; rows are not migrated.
    */
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // The drop must come first, or the create above would be skipped because the old table still
      // exists, leaving its old columns in place.
      db.execSQL("drop table if exists b5I3kl9i");
      this.onCreate(db);
   }
}
