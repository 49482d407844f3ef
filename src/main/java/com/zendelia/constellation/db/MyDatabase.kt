/*
 * Declares the app's Room database with a single table of common config entries and exposes one
 * shared instance built by SingletonHolder. The DAO is a hand-written implementation given this
 * database, created on first request and reused.
 */
package com.zendelia.constellation.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.zendelia.common.utils.ActivityTracker
import com.zendelia.constellation.db.dao.CommonConfigDao
import com.zendelia.constellation.db.dao.CommonConfigDaoImpl
import com.zendelia.constellation.db.entity.CommonConfigEntity

@Database(
    entities = [
        CommonConfigEntity::class,
    ],
    exportSchema = false,
    version = 1
)
abstract class MyDatabase : RoomDatabase() {

    /**
     * Lazy, so CommonConfigDaoImpl is constructed on the first commonConfigDao() call and every
     * later call returns the same object.
     */
    private val commonConfigDao by lazy { CommonConfigDaoImpl(this) }
    fun commonConfigDao(): CommonConfigDao = commonConfigDao

    companion object {
        /**
         * Building needs the application from ActivityTracker, so it must be set before first
         * use. DAO calls may run on the main thread.
         */
        val instance: MyDatabase = SingletonHolder.instance
    }

    private object SingletonHolder {

        private const val DATABASE_NAME = "com_zendelia_constellation_db"

        /**
         * fallbackToDestructiveMigration drops and recreates the tables when the version changes
         * without a migration, losing stored config entries; allowMainThreadQueries turns off
         * Room's main-thread check.
         */
        val instance: MyDatabase = Room.databaseBuilder(
            ActivityTracker.getApplication(),
            MyDatabase::class.java,
            DATABASE_NAME
        ).fallbackToDestructiveMigration().allowMainThreadQueries().build()

    }
}
