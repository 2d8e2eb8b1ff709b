/*
 * Defines the app's Room database over Station rows, using ListConverter for list columns and
 * exposing the table through RadioDao. The companion builds one instance per process lazily with
 * double-checked locking and returns the same object on later calls.
 */
package com.selrevel.radioTrack.database

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.TypeConverters
import android.content.Context

import com.selrevel.radioTrack.database.converters.ListConverter
import com.selrevel.radioTrack.database.dao.RadioDao
import com.selrevel.radioTrack.models.stations.Station

/**
 * The app's Room database; Room.databaseBuilder instantiates AppDatabase_Impl beside it.
 */
@Database(entities = [Station::class], version = 1, exportSchema = false)
@TypeConverters(ListConverter::class)
abstract class AppDatabase : RoomDatabase() {

    /**
     * Room generates this accessor's body.
     */
    abstract fun radioDao(): RadioDao

    companion object {
        private const val DATABASE_NAME = "radio_track.db"

        /**
         * Volatile so a thread that reads the field outside the lock sees a fully built database.
         */
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * The one database of the process, built on the first call.
         */
        fun getInstance(context: Context): AppDatabase? {
            // The first check skips the lock once the database exists; the second, inside the
            // lock, stops two threads that both saw null from building two databases.
            if (instance == null) {
                synchronized(AppDatabase::class.java) {
                    if (instance == null) {
                        // The application context is used, so the database does not hold on to the
                        // Context passed in.
                        instance = Room.databaseBuilder(
                                context.applicationContext,
                                AppDatabase::class.java,
                                DATABASE_NAME
                        ).build()
                    }
                }
            }

            return instance
        }
    }

}
