/*
 * Builds one Room database over the bookMarkItems table on first request and hands that same
 * instance, with its DAO, to every later caller in the process.
 */
package com.galterix.bookmark_manager.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.galterix.bookmark_manager.database.daos.BookMarkItemDao
import com.galterix.bookmark_manager.model.BookMarkItem

@Database(entities = arrayOf(BookMarkItem::class), version = 1, exportSchema = false)
abstract class ProjectDatabase : RoomDatabase() {

    abstract val bookMarkItemDao: BookMarkItemDao

    companion object {

        private var DATABASE_NAME = "room_database"

        @Volatile
        private lateinit var INSTANCE: ProjectDatabase

        internal fun getDatabase(context: Context): ProjectDatabase {

            // Double-checked: the outer test skips the lock once the database is built, and the
            // inner test stops a thread that waited on the lock from building a second instance.
            if (!::INSTANCE.isInitialized) {
                synchronized(ProjectDatabase::class.java) {
                    if (!::INSTANCE.isInitialized) {
                        INSTANCE = Room.databaseBuilder(
                            context.applicationContext,
                            ProjectDatabase::class.java, DATABASE_NAME
                        )
                            .build()
                    }
                }
            }
            return INSTANCE
        }
    }
}
