package com.allelor.whitelabel.shoppingList

import storage.ShoppingListDao
import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

abstract class ShoppingListDataBase : RoomDatabase() {
    abstract fun getDao(): ShoppingListDao

    companion object {
        fun create(context: Context): ShoppingListDataBase =
            Room.databaseBuilder(context, ShoppingListDataBase::class.java, "list").build()
    }
}
