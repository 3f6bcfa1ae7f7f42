/*
 * Turns a ShoppingListItem into a React Native map, one key per field, for passing to JavaScript.
 */
package mapper

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import model.ShoppingListItem

object ShoppingListItemMapper {
  /** The item in the shape JavaScript reads. */
  fun toWritableMap(item: ShoppingListItem): WritableMap = Arguments.createMap().apply {
    putString("itemId", item.itemId)
    putString("name", item.name)
    putInt("quantity", item.quantity)
    // The enum is sent by its constant name, e.g. PRODUCT or FREE_TEXT, not by its ordinal.
    putString("type", item.type.name)
    putBoolean("checked", item.checked)
    putString("brand", item.brand)
    putString("price", item.price)
    putString("measurement", item.measurement)
    putString("imageUri", item.imageUri)
    putString("category", item.category)
  }
}
