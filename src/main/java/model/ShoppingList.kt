package model

/**
 * A saved shopping list of the old app with its items.
 */
data class ShoppingList(
  val id: String,
  val name: String,
  val lastModified: String,
  val itemsCount: Int,
  val isReadOnly: Boolean?,
  val isChecked: Boolean,
  val items: List<ShoppingListItem>,
)

/** The same model under the name the repository uses. */
typealias ShoppingListGroup = ShoppingList
