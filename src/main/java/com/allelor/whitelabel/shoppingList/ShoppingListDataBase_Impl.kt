/*
 * Opens the old app's shopping list database at schema version 1 and hands out one DAO bound to
 * it. createOpenHelper builds the helper that creates both tables on first open. getDao returns
 * the same ShoppingListDao_Impl on every call, created lazily against this database.
 */
package com.allelor.whitelabel.shoppingList

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import storage.ShoppingListDao
import storage.ShoppingListDao_Impl

/**
 * ShoppingListDataBase as Room's compiler generates it: the old app's tables, one per entity.
 */
class ShoppingListDataBase_Impl : ShoppingListDataBase() {
  private val shoppingListDao: ShoppingListDao by lazy { ShoppingListDao_Impl(this) }

  override fun getDao(): ShoppingListDao = shoppingListDao

  override fun createOpenHelper(context: Context, name: String): SQLiteOpenHelper =
    object : SQLiteOpenHelper(context, name, null, 1) {
      override fun onCreate(db: SQLiteDatabase) {
        // IF NOT EXISTS leaves the tables of an existing file untouched. Booleans such as readOnly
        // and checked are stored as INTEGER 0 or 1, which the DAO turns back into booleans with !=
        // 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ShoppingListEntity` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `lastModified` TEXT NOT NULL, `itemsCount` INTEGER NOT NULL, `readOnly` INTEGER NOT NULL, `line` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `ShoppingListItemEntity` (`id` TEXT NOT NULL, `listId` TEXT NOT NULL, `type` INTEGER NOT NULL, `checked` INTEGER NOT NULL, `name` TEXT NOT NULL, `quantity` INTEGER NOT NULL, `created` TEXT NOT NULL, `brand` TEXT NOT NULL, `price` TEXT NOT NULL, `measurement` TEXT NOT NULL, `category` TEXT NOT NULL, `imageUri` TEXT NOT NULL, PRIMARY KEY(`id`))")
      }

      override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }
}
