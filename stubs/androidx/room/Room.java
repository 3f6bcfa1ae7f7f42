// Stand-in for androidx.room's Room (an AAR-only library): the builder makes the database class's
// generated <Name>_Impl by reflection and opens it under the given name.
package androidx.room;

import android.content.Context;

public class Room {
  public static <T extends RoomDatabase> Builder<T> databaseBuilder(Context context, Class<T> klass, String name) {
    return new Builder<>(context, klass, name);
  }

  public static class Builder<T extends RoomDatabase> {
    private final Context context;
    private final Class<T> klass;
    private final String name;

    Builder(Context context, Class<T> klass, String name) {
      this.context = context.getApplicationContext();
      this.klass = klass;
      this.name = name;
    }

    public T build() {
      try {
        T database = klass.cast(Class.forName(klass.getName() + "_Impl").getDeclaredConstructor().newInstance());
        database.init(context, name);
        return database;
      } catch (ReflectiveOperationException e) {
        throw new RuntimeException("Cannot create an instance of " + klass.getName(), e);
      }
    }
  }
}
