/*
 * A deprecated open helper that forwards its context, database name, cursor factory and version
 * unchanged to its base class, and adds nothing else.
 */
package app.db.legacy;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

@Deprecated
public final class LegacySQLiteOpenHelper extends LegacyOpenHelperBase {
  public LegacySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
    super(context, name, factory, version);
  }
}
