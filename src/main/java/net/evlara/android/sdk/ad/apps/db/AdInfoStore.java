/*
 * Persists AdInfoModel entries in a single SQLite table through a process-wide singleton. The
 * three text fields are encrypted before they are written or used as lookup keys, and decrypted on
 * read. Callers get the instance from getInstance, then save batches with saveAll, change the
 * integer fields with updateInfo, and read back by package name, by wadid or as a list of package
 * names. Every public operation takes the same lock, opens the database from the shared helper and
 * closes it again before returning, so no connection or cursor outlives a call. Failures are
 * swallowed and reported as null or false rather than thrown.
 */
package net.evlara.android.sdk.ad.apps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.evlara.android.core.crypto.CipherUtils;
import net.evlara.android.device.info.StringEncoder;
import net.evlara.android.util.StringUtils;

public class AdInfoStore {
   /**
    * Both are set once, by the first getInstance call; dbHelper is static, so every later call
    * shares the helper built from that first application context.
    */
   private static AdInfoStore instance;
   private static DatabaseHelper dbHelper;

   private AdInfoStore(Context context) {
      if(context == null) {
         throw new NullPointerException("Context must not be null");
      } else {
         dbHelper = new DatabaseHelper(context);
      }
   }

   /**
    * Keeps the application context of the first caller only, and later contexts are ignored; a
    * null argument throws NullPointerException at getApplicationContext, before the constructor's
    * own check is reached.
    */
   public static AdInfoStore getInstance(Context context) {
      synchronized(AdInfoStore.class) {
         if(instance == null) {
            instance = new AdInfoStore(context.getApplicationContext());
         }

         return instance;
      }
   }

   /**
    * Closes quietly; any Throwable from close is dropped so it cannot replace the caller's return
    * value when called from a finally block.
    */
   private void closeCursor(Cursor cursor) {
      if(cursor != null) {
         try {
            cursor.close();
         } catch (Throwable ignored) {
            ;
         }
      }

   }

   private boolean isDatabaseOpen(SQLiteDatabase database) {
      boolean result;
      if(database == null) {
         result = false;
      } else {
         result = database.isOpen();
      }

      return result;
   }

   /**
    * Expects the cursor to be already positioned on a row: text columns a, b and c are decrypted,
    * and columns d to g are copied as ints. Any exception while reading a column discards the
    * whole model and yields null.
    */
   private AdInfoModel readEntry(Cursor cursor) {
      if(cursor == null) {
         return null;
      } else {
         AdInfoModel adInfoModel = null;

         try {
            adInfoModel = new AdInfoModel();
            adInfoModel.setPackageName(this.decrypt(cursor.getString(cursor.getColumnIndex("a"))));
            adInfoModel.setWadid(this.decrypt(cursor.getString(cursor.getColumnIndex("b"))));
            adInfoModel.setAppName(this.decrypt(cursor.getString(cursor.getColumnIndex("c"))));
            adInfoModel.setIsr(cursor.getInt(cursor.getColumnIndex("d")));
            adInfoModel.setEsr(cursor.getInt(cursor.getColumnIndex("e")));
            adInfoModel.setIip(cursor.getInt(cursor.getColumnIndex("f")));
            adInfoModel.setAccountType(cursor.getInt(cursor.getColumnIndex("g")));
         } catch (Exception e) {
            adInfoModel = null;
         }

         return adInfoModel;
      }
   }

   private void closeDatabase(SQLiteDatabase database) {
      try {
         if(this.isDatabaseOpen(database)) {
            database.close();
         }
      } catch (Throwable ignored) {
         ;
      }

   }

   // Stored text columns are kept encrypted; falls back to the plain conversion if encoding fails.
   private String encrypt(String text) {
      try {
         return CipherUtils.encrypt(StringEncoder.toUtf8(text), "android");
      } catch (UnsupportedEncodingException e) {
         return StringUtils.toSafeString(text);
      }
   }

   /**
    * Uses the same second argument as encrypt, so values written through encrypt read back through
    * this method.
    */
   private String decrypt(String encryptText) {
      try {
         return CipherUtils.decrypt(StringEncoder.toUtf8(encryptText), "android");
      } catch (UnsupportedEncodingException e) {
         return StringUtils.toSafeString(encryptText);
      }
   }

   /**
    * Returns the decrypted package names (column a) of rows whose f column, the model's iip,
    * equals 1. Gives null rather than an empty list when the database is not open or no row
    * matches. If something throws after the list exists, the names collected so far are returned.
    */
   public List getAllKeys() {
      ArrayList result = null;
      synchronized("lock") {
         SQLiteDatabase database = null;
         Cursor cursor = null;

         try {
            database = dbHelper.getReadableDatabase();
            if(this.isDatabaseOpen(database)) {
               System.currentTimeMillis();
               // The format call builds a select of column a from the table with f=?, and binds
               // the string 1 as the argument.
               cursor = database.rawQuery(String.format("select %s from %s where %s=?", new Object[]{"a", "b5I3kl9i", "f"}), new String[]{"1"});
               if(cursor != null && cursor.getCount() != 0) {
                  result = new ArrayList();

                  while(cursor.moveToNext()) {
                     try {
                        String key = cursor.getString(cursor.getColumnIndex("a"));
                        result.add(this.decrypt(key));
                     } catch (Exception e) {
                        // rows that cannot be read are skipped
                     }
                  }
               }

               return result;
            }

            return null;
         } catch (Exception e) {
            return result;
         } finally {
            // Runs on every exit path, including the early returns, so each call opens and closes
            // its own connection.
            this.closeCursor(cursor);
            this.closeDatabase(database);
         }
      }
   }

   /**
    * Finds the entry whose package name equals key; a null or empty key returns null without
    * touching the database.
    */
   public AdInfoModel getByKey(String key) {
      if(StringUtils.isEmpty(key)) {
         return null;
      } else {
         synchronized("lock") {
            SQLiteDatabase database = null;
            Cursor cursor = null;

            try {
               database = dbHelper.getReadableDatabase();
               if(this.isDatabaseOpen(database)) {
                  // The argument is encrypted and compared with the stored column, so a row is
                  // found only when encrypting the same text gives the same stored string.
                  cursor = database.rawQuery("select * from b5I3kl9i where a=?", new String[]{this.encrypt(key)});
                  AdInfoModel result;
                  // Only the first matching row is read; an empty result returns null rather than
                  // reading past the end.
                  if(cursor != null && cursor.getCount() != 0 && cursor.moveToNext()) {
                     result = this.readEntry(cursor);
                  } else {
                     result = null;
                  }

                  return result;
               }

               return null;
            } catch (Exception e) {
               return null;
            } finally {
               this.closeCursor(cursor);
               this.closeDatabase(database);
            }
         }
      }
   }

   /**
    * Inserts each model as a new row, or overwrites the existing row with the same encrypted
    * package name, all inside one transaction. Null models and models without a package name are
    * skipped; a null or empty list returns false.
    */
   public boolean saveAll(List models) {
      if(models != null && models.size() > 0) {
         synchronized("lock") {
            SQLiteDatabase database = null;
            System.currentTimeMillis();

            try {
               database = dbHelper.getWritableDatabase();
               if(!this.isDatabaseOpen(database)) {
                  return false;
               }

               database.beginTransaction();
               Iterator i = models.iterator();

               while(true) {
                  if(!i.hasNext()) {
                     // The transaction is marked successful only once the loop has run out of
                     // models. Any Throwable from an update skips this line, so endTransaction in
                     // finally rolls back every row of the batch.
                     database.setTransactionSuccessful();
                     break;
                  }

                  AdInfoModel model = (AdInfoModel)i.next();
                  if(model != null && model.getPackageName() != null) {
                     ContentValues values = new ContentValues();
                     values.put("a", this.encrypt(model.getPackageName()));
                     values.put("b", this.encrypt(model.getWadid()));
                     values.put("c", this.encrypt(model.getAppName()));
                     values.put("d", Integer.valueOf(model.getIsr()));
                     values.put("e", Integer.valueOf(model.getEsr()));
                     values.put("f", Integer.valueOf(model.getIip()));
                     values.put("g", Integer.valueOf(model.getAccountType()));
                     long result = -1L;

                     try {
                        // insertOrThrow throws instead of returning -1 on a constraint failure;
                        // the catch leaves result at -1 so that the update path below runs.
                        result = database.insertOrThrow("b5I3kl9i", (String)null, values);
                     } catch (Throwable ignored) {
                        ;
                     }

                     // insert failed (e.g. row already exists), so update the existing row instead
                     if(-1L == result) {
                        // Matches by the encrypted package name and rewrites all seven columns. A
                        // count of 0 is ignored, so that model is dropped while saveAll still
                        // returns true.
                        int count = database.update("b5I3kl9i", values, "a=?", new String[]{this.encrypt(model.getPackageName())});
                        if(count == 0) {
                           ;
                        }
                     }
                  }
               }

               // True means the batch committed, not that every model was written.
               return true;
            } catch (Throwable e) {
               return false;
            } finally {
               if(database != null) {
                  database.endTransaction();
               }
               this.closeDatabase(database);
            }
         }
      } else {
         return false;
      }
   }

   /**
    * Changes only the four integer columns of the row with this package name and leaves the text
    * columns as stored. Returns true when at least one row was updated; returns false when none
    * matched, when the model or its package name is null, or when anything throws.
    */
   public boolean updateInfo(AdInfoModel model) {
      if(model != null && model.getPackageName() != null) {
         synchronized("lock") {
            SQLiteDatabase database = null;

            try {
               database = dbHelper.getWritableDatabase();
               if(this.isDatabaseOpen(database)) {
                  ContentValues values = new ContentValues();
                  values.put("d", Integer.valueOf(model.getIsr()));
                  values.put("e", Integer.valueOf(model.getEsr()));
                  values.put("f", Integer.valueOf(model.getIip()));
                  values.put("g", Integer.valueOf(model.getAccountType()));
                  int count = database.update("b5I3kl9i", values, "a=?", new String[]{this.encrypt(model.getPackageName())});
                  boolean result = false;
                  if(count != 0) {
                     result = true;
                  }

                  return result;
               }

               return false;
            } catch (Throwable e) {
               return false;
            } finally {
               this.closeDatabase(database);
            }
         }
      } else {
         return false;
      }
   }

   /**
    * Same lookup as getByKey, but matched on the encrypted wadid in column b; if several rows
    * share a wadid, only the first is returned.
    */
   public AdInfoModel getByWadid(String wadid) {
      if(StringUtils.isEmpty(wadid)) {
         return null;
      } else {
         synchronized("lock") {
            SQLiteDatabase database = null;
            Cursor cursor = null;

            try {
               database = dbHelper.getReadableDatabase();
               if(this.isDatabaseOpen(database)) {
                  cursor = database.rawQuery("select * from b5I3kl9i where b=?", new String[]{this.encrypt(wadid)});
                  AdInfoModel result;
                  if(cursor != null && cursor.getCount() != 0 && cursor.moveToNext()) {
                     result = this.readEntry(cursor);
                  } else {
                     result = null;
                  }

                  return result;
               }

               return null;
            } catch (Exception e) {
               return null;
            } finally {
               this.closeCursor(cursor);
               this.closeDatabase(database);
            }
         }
      }
   }
}
