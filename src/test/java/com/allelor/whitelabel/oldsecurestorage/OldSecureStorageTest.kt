/*
 * Tests the OldSecureStorage native module. It seeds what an earlier app left on the device: an
 * encrypted preference store, a cached card id file and a Room shopping-list database. It then
 * launches the app, reads everything back through getOldStorageData and removes it with
 * deleteOldStorageData. Each call goes through an Answer awaited on the main looper. The expected
 * map shows how the module reshapes the data: preference keys lose their "shop." prefix, integer
 * columns become booleans and numeric item types become names.
 */
package com.allelor.whitelabel.oldsecurestorage

import android.content.ContentValues
import com.allelor.whitelabel.Answer
import com.allelor.whitelabel.launch
import com.allelor.whitelabel.module
import com.allelor.whitelabel.shoppingList.ShoppingListDataBase
import com.facebook.react.bridge.ReadableMap
import devliving.online.securedpreferencestore.DefaultRecoveryHandler
import devliving.online.securedpreferencestore.SecuredPreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OldSecureStorageTest {
  private val application get() = RuntimeEnvironment.getApplication()

  /** What the old app "shop" left behind: secured values, the card files and its lists. */
  private fun oldAppData() {
    // The module reads these values back, so this store name, key prefix and seed are the ones it
    // opens the store with.
    SecuredPreferenceStore.init(application, "shopSecuredPrefsStore", "shopSecuredPrefsStorekeyPrefix", "shopSecuredSeedData".toByteArray(), DefaultRecoveryHandler())
    SecuredPreferenceStore.getSharedInstance().edit()
      .putString("shop.access_token", "access-1").putString("shop.refresh_token", "refresh-1").putString("shop.language", "el").apply()
    File(application.filesDir, "cached_card_id.txt").writeText("CARD-42")
    // Opening the writable database through Room's helper creates the schema. It is closed before
    // launch so the module opens it fresh.
    val db = ShoppingListDataBase.create(application).openHelper.writableDatabase
    db.insert("ShoppingListEntity", null, ContentValues().apply {
      // readOnly 1 is read back as isReadOnly true.
      put("id", "L1"); put("name", "Weekly"); put("lastModified", "2024-05-01"); put("itemsCount", 2); put("readOnly", 1); put("line", 0)
    })
    // Type 0 maps to PRODUCT and type 1 to FREE_TEXT. checked copies the type, so I1 is unchecked
    // and I2 is checked.
    listOf("I1" to 0, "I2" to 1).forEach { (id, type) ->
      db.insert("ShoppingListItemEntity", null, ContentValues().apply {
        put("id", id); put("listId", "L1"); put("type", type); put("checked", type); put("name", "Milk $id"); put("quantity", 3)
        put("created", "2024-05-01"); put("brand", "Farm"); put("price", "1.20"); put("measurement", "l"); put("category", "Dairy"); put("imageUri", "")
      })
    }
    db.close()
  }

  @Test
  fun oldDataReachesJavaScriptAndIsDeleted() {
    oldAppData()
    val module: OldSecureStorage = launch().module("OldSecureStorageModule")
    val data = (Answer().also { module.getOldStorageData("shop", it) }.await().value as ReadableMap).toHashMap()
    // No image file is written here, yet a barcode path under filesDir is still expected. So the
    // module builds that path itself.
    assertEquals(listOf("access-1", "refresh-1", "el", "CARD-42", File(application.filesDir, "cached_barcode.jpg").path),
      listOf("access_token", "refresh_token", "language", "barcode_card_id", "barcode_image_path").map { data[it] })
    @Suppress("UNCHECKED_CAST")
    val list = (data["shopping_list"] as List<Map<String, Any?>>).single()
    assertEquals(listOf("L1", "Weekly", "2024-05-01", 2, true, false), listOf("id", "name", "lastModified", "itemsCount", "isReadOnly", "isChecked").map { list[it] })
    @Suppress("UNCHECKED_CAST")
    val items = (list["items"] as List<Map<String, Any?>>).sortedBy { it["itemId"] as String }
    assertEquals(listOf("PRODUCT" to false, "FREE_TEXT" to true), items.map { it["type"] to it["checked"] })
    assertEquals("Milk I1", items[0]["name"])

    assertEquals(true, Answer().also { module.deleteOldStorageData("shop", it) }.await().value)
    val after = (Answer().also { module.getOldStorageData("shop", it) }.await().value as ReadableMap).toHashMap()
    // After deletion the string entries come back as empty strings rather than as missing keys.
    assertEquals(listOf("", "", ""), listOf("access_token", "refresh_token", "language").map { after[it] })
  }
}
