/*
 * Reads the two shopping list tables through the database's readable SQLite handle. Both public
 * calls go through query, which maps each cursor row with a lambda, and through the Cursor
 * helpers, which read a column by its name. Work runs on Dispatchers.IO: through withContext for
 * the list rows and through flowOn for the items.
 */
package storage

import android.database.Cursor
import androidx.room.RoomDatabase
import app.shoppinglist.ShoppingListEntity
import app.shoppinglist.ShoppingListItemEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/**
 * ShoppingListDao over the database's tables, as Room's compiler generates it.
 */
class ShoppingListDao_Impl(private val database: RoomDatabase) : ShoppingListDao {
  /**
   * use closes the cursor even if a row throws. generateSequence stops at the first null, so row
   * must never return null, or the later rows would be dropped.
   */
  private fun <T> query(sql: String, args: Array<String>, row: (Cursor) -> T): List<T> =
    database.openHelper.readableDatabase.rawQuery(sql, args).use { cursor ->
      generateSequence { if (cursor.moveToNext()) row(cursor) else null }.toList()
    }

  /**
   * getColumnIndexOrThrow throws IllegalArgumentException when the column is absent, rather than
   * reading at index -1.
   */
  private fun Cursor.text(column: String) = getString(getColumnIndexOrThrow(column))

  private fun Cursor.int(column: String) = getInt(getColumnIndexOrThrow(column))

  override suspend fun getAllLists(): List<ShoppingListEntity> = withContext(Dispatchers.IO) {
    query("SELECT * FROM `ShoppingListEntity`", emptyArray()) {
      ShoppingListEntity(it.text("id"), it.text("name"), it.text("lastModified"), it.int("itemsCount"), it.int("readOnly") != 0, it.int("line"))
    }
  }

  /**
   * The flow emits one list, with listId bound through the ? placeholder, and then completes.
   * Collecting it again runs the query again.
   */
  override fun getItems(listId: String): Flow<List<ShoppingListItemEntity>> = flow {
    emit(
      query("SELECT * FROM `ShoppingListItemEntity` WHERE `listId` = ?", arrayOf(listId)) {
        ShoppingListItemEntity(
          it.text("id"), it.text("listId"), it.int("type"), it.int("checked") != 0, it.text("name"), it.int("quantity"),
          it.text("created"), it.text("brand"), it.text("price"), it.text("measurement"), it.text("category"), it.text("imageUri"),
        )
      },
    )
  }.flowOn(Dispatchers.IO)
}
