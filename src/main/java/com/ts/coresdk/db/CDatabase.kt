/*
 * Room database exposing CoreDao, handed out as one lazily built process-wide instance through
 * double-checked locking.
 */
package com.ts.coresdk.db

import android.content.Context
import androidx.annotation.Keep
import androidx.room.Room
import androidx.room.RoomDatabase
import dao.CoreDao

@Keep
abstract class CDatabase : RoomDatabase() {
    abstract fun dao(): CoreDao

    companion object Companion {
        @Volatile
        private var instance: CDatabase? = null

        fun getDatabase(context: Context): CDatabase {
            // The second null check inside the lock stops two racing threads from each building a
            // database, and applicationContext keeps the caller's context out of the singleton.
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    CDatabase::class.java,
                    "ts_core_database"
                ).e().build()
                    .also { instance = it }
            }
        }
    }
}
