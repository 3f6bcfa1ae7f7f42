// Stand-in for androidx.room's Database annotation (an AAR-only library): marks a RoomDatabase
// class with its entities and schema version, from which Room's compiler makes its <Name>_Impl.
package androidx.room;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface Database {
  Class<?>[] entities();

  int version();
}
