/*
 * Exposes a React Native module that reads data kept in an earlier storage layout and returns it
 * to JavaScript as one map. A secured preference store supplies the token and language entries. It
 * is built on first use from the app id and cached in _storage. Two fixed files in the app's files
 * directory supply the card id and the barcode image path, and ShoppingListRepository supplies the
 * saved lists, each turned into a WritableMap by convertShoppingListToMap. getOldStorageData
 * gathers all of this off the main thread, while deleteOldStorageData removes the three preference
 * entries.
 */
package com.allelor.whitelabel.oldsecurestorage

import storage.SecureStorage
import model.ShoppingList
import mapper.ShoppingListItemMapper

import com.allelor.whitelabel.shoppingList.ShoppingListRepository

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap

import java.io.File
import java.io.FileReader
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import devliving.online.securedpreferencestore.DefaultRecoveryHandler
import devliving.online.securedpreferencestore.SecuredPreferenceStore

class OldSecureStorage(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    private val mealboostRepository: ShoppingListRepository = ShoppingListRepository(reactContext)

    /**
     * Null until the first getOrInitStorage call; every access goes through that method so the
     * store is set up before use.
     */
    private var _storage: SecureStorage? = null
    private var appId: String? = null

    // Lazily initialises the shared secured preference store for the given app id
    @Synchronized
    private fun getOrInitStorage(appId: String): SecureStorage {
        // With @Synchronized, this check lets the coroutine in getOldStorageData and the bridge
        // thread share one store instead of initialising it twice.
        _storage?.let {
            return it
        }
        // For appId "abc" this gives store "abcSecuredPrefsStore", key prefix
        // "abcSecuredPrefsStorekeyPrefix" and seed "abcSecuredSeedData".
        val storeName = "${appId}$STORE_FILE_NAME_PREFIX"
        val storePrefix = "$storeName$KEY_PREFIX"
        val seedKey = "$appId$SEED_KEY_PREFIX"
        SecuredPreferenceStore.init(reactApplicationContext, storeName, storePrefix, seedKey.toByteArray(), DefaultRecoveryHandler())
        this.appId = appId
        val storage = SecureStorage(SecuredPreferenceStore.getSharedInstance())
        _storage = storage
        return storage
    }

    override fun getName(): String {
        return "OldSecureStorageModule"
    }

    companion object {
        private const val KEY_PREFIX = "keyPrefix"
        private const val STORE_FILE_NAME_PREFIX = "SecuredPrefsStore"
        private const val SEED_KEY_PREFIX = "SecuredSeedData"

        private const val KEY_SHOPPING_LIST_ID = "key_shopping_list_id"

        private const val CACHED_BARCODE_PATH = "cached_barcode.jpg"
        private const val CACHED_CARD_ID_PATH = "cached_card_id.txt"
    }

    /**
     * Both paths are fixed names under the private files directory, so only one barcode image and
     * one card id exist at a time.
     */
    private val cachedBarcodeFile = File(reactContext.filesDir, CACHED_BARCODE_PATH)
    private val cachedCardIdFile = File(reactContext.filesDir, CACHED_CARD_ID_PATH)

    /**
     * Returns the path whether or not the file exists, so callers must check for the image
     * themselves.
     */
    fun getBarcodePath(): String {
        return cachedBarcodeFile.path
    }

    /**
     * Reads the whole file as the card id, with no trimming; a missing file and an IOException
     * both give an empty string.
     */
    fun getCardId(): String {
        return try {
            if (cachedCardIdFile.exists()) {
                val fileReader = FileReader(cachedCardIdFile)
                val cardId = fileReader.readText()
                fileReader.close()
                cardId
            } else {
                ""
            }
        } catch (e: IOException) {
            ""
        }
    }

    @ReactMethod
    fun deleteOldStorageData(appId: String, promise: Promise) {
        // Runs synchronously on the calling thread and resolves true once remove returns; shopping
        // lists and the cached files are not touched.
        val storage = getOrInitStorage(appId)
        storage.remove(
            "$appId.access_token",
            "$appId.refresh_token",
            "$appId.language",
        )
        promise.resolve(true)
    }

    @ReactMethod
    fun getOldStorageData(appId: String, promise: Promise) {
        // Store setup, file reads and list loading run on Dispatchers.Default, and the promise is
        // resolved back on Main.
        CoroutineScope(Dispatchers.Default).launch {
            val storage = getOrInitStorage(appId)
            val data = Arguments.createMap()

            val cardId = getCardId()
            val cardImagePath = getBarcodePath()
            // Missing entries become empty strings, so all three keys always reach JavaScript as
            // strings.
            val accessToken = storage.getString("$appId.access_token") ?: ""
            val refreshToken = storage.getString("$appId.refresh_token") ?: ""
            val language = storage.getString("$appId.language") ?: ""

            // Each loaded list is converted in the order the repository returns it and appended to
            // the shopping_list array.
            val lists = mealboostRepository.loadAllLists()
            val shoppingLists: WritableArray = Arguments.createArray()
            lists.forEach { shoppingList ->
                val shopList = convertShoppingListToMap(shoppingList)
                shoppingLists.pushMap(shopList)
            }

            data.putArray("shopping_list", shoppingLists)
            data.putString("access_token", accessToken)
            data.putString("refresh_token", refreshToken)
            data.putString("language", language)
            data.putString("barcode_image_path", cardImagePath)
            data.putString("barcode_card_id", cardId)

            withContext(Dispatchers.Main) {
                promise.resolve(data)
            }
        }
    }

    /**
     * Copies the list fields under their own names, and each item is converted by
     * ShoppingListItemMapper into the items array.
     */
    fun convertShoppingListToMap(shoppingList: ShoppingList): WritableMap {
        val map: WritableMap = Arguments.createMap()
        val items: WritableArray = Arguments.createArray()

        map.putString("id", shoppingList.id)
        map.putString("name", shoppingList.name)
        map.putString("lastModified", shoppingList.lastModified)
        map.putInt("itemsCount", shoppingList.itemsCount)

        val isReadOnly = shoppingList.isReadOnly
        // A null isReadOnly is written as an explicit null, so the key is still present on the
        // JavaScript side.
        if (isReadOnly != null) {
            map.putBoolean("isReadOnly", isReadOnly)
        } else {
            map.putNull("isReadOnly")
        }
        map.putBoolean("isChecked", shoppingList.isChecked)
        shoppingList.items.forEach { shopItem ->
            val shopItemMap: WritableMap = ShoppingListItemMapper.toWritableMap(shopItem)
            items.pushMap(shopItemMap)
        }

        map.putArray("items", items)
        return map
    }
}
