/*
 * Builds list headers from stored list rows.
 */
package mapper

import app.shoppinglist.ShoppingListEntity
import model.ShoppingList

object ShoppingListMapper {
  /**
   * The lists without their items. The old app's list rows keep no checked state, so no list is
   * checked.
   */
  fun toHeaders(entities: List<ShoppingListEntity>): List<ShoppingList> = entities.map {
    // itemsCount is the stored count, so it can be non-zero while items is empty.
    ShoppingList(it.id, it.name, it.lastModified, it.itemsCount, it.isReadOnly, false, emptyList())
  }
}
