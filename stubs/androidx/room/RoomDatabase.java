// Stand-in for androidx.room's RoomDatabase (an AAR-only library): a database class whose
// generated _Impl opens it through an SQLiteOpenHelper.
package androidx.room;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class RoomDatabase {
  private SQLiteOpenHelper openHelper;

  protected abstract SQLiteOpenHelper createOpenHelper(Context context, String name);

  void init(Context context, String name) {
    openHelper = createOpenHelper(context, name);
  }

  public SQLiteOpenHelper getOpenHelper() {
    return openHelper;
  }
}
