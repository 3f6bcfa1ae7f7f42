/*
 * Room database with the shopping list and item tables, reached through one DAO.
 */
package com.allelor.whitelabel.shoppingList

import app.shoppinglist.ShoppingListEntity
import app.shoppinglist.ShoppingListItemEntity
import storage.ShoppingListDao
import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [ShoppingListEntity::class, ShoppingListItemEntity::class], version = 1)
abstract class ShoppingListDataBase : RoomDatabase() {
    abstract fun getDao(): ShoppingListDao

    companion object {
        /**
         * Each call builds a new database instance on the file named "list".
         */
        fun create(context: Context): ShoppingListDataBase =
            Room.databaseBuilder(context, ShoppingListDataBase::class.java, "list").build()
    }
}
