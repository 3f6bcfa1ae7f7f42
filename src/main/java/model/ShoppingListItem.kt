package model

/**
 * An item of a saved shopping list.
 */
data class ShoppingListItem(
  val itemId: String,
  val name: String,
  val quantity: Int,
  val type: ItemType,
  val checked: Boolean,
  val brand: String,
  val price: String,
  val measurement: String,
  val imageUri: String,
  val category: String,
)
