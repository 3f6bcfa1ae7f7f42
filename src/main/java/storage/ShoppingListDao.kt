/*
 * Reads every stored list in one suspend call, and one list's items as a Flow keyed by list id.
 */
package storage

import app.shoppinglist.ShoppingListEntity
import app.shoppinglist.ShoppingListItemEntity
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO of the old app's shopping lists.
 */
interface ShoppingListDao {
  suspend fun getAllLists(): List<ShoppingListEntity>

  fun getItems(listId: String): Flow<List<ShoppingListItemEntity>>
}
