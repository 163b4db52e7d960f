package app.db.legacy;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.ArrayList;
import java.util.List;

/**
 * An open helper that leaves the tables to the features that use the database: creating and
 * upgrading change nothing, and a downgrade drops every table.
 */
@Deprecated
public abstract class LegacyOpenHelperBase extends SQLiteOpenHelper implements DatabaseProvider {
  public LegacyOpenHelperBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
    super(context, name, factory, version);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {}

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    List<String> tables = new ArrayList<>();
    try (Cursor cursor = db.query("sqlite_master", new String[] {"name"}, "type = ? AND name NOT LIKE ?",
        new String[] {"table", "sqlite_%"}, null, null, null)) {
      while (cursor.moveToNext()) {
        tables.add(cursor.getString(0));
      }
    }
    for (String table : tables) {
      db.execSQL("DROP TABLE IF EXISTS \"" + table.replace("\"", "\"\"") + "\"");
    }
  }
}
