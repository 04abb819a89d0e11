package com.renlalio.data.local_db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.api.PromptHistoryDao
import app.data.converter.ImageTypeConverters
import app.data.entity.ImageEntity

/**
 * Changing ImageEntity's columns requires raising this version and supplying a Room migration for
 * databases already on devices.
 */
@Database(entities = [ImageEntity::class], version = 4)
@TypeConverters(ImageTypeConverters::class)
abstract class ImagineDatabase : RoomDatabase() {
    abstract fun imageDao(): PromptHistoryDao

    /** The prompt-history table is the one ImageEntity maps; its DAO is imageDao. */
    fun promptHistoryDao(): PromptHistoryDao = imageDao()
}
