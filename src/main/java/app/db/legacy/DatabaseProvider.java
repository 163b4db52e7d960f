/*
 * A deprecated interface that supplies SQLite databases, one for writing and one for reading.
 */
package app.db.legacy;

import android.database.sqlite.SQLiteDatabase;

@Deprecated
public interface DatabaseProvider {
  SQLiteDatabase getWritableDatabase();

  SQLiteDatabase getReadableDatabase();
}
