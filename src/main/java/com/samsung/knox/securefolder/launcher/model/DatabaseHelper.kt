/*
 * Wraps SQLiteOpenHelper for the KnoxFolderContainer.db file at version 6, with empty create and
 * upgrade hooks.
 */
package com.samsung.knox.securefolder.launcher.model

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DatabaseHelper(context: Context?) : SQLiteOpenHelper(context, DatabaseHelper.Companion.NAME, null, DatabaseHelper.Companion.VERSION) {

    override fun onCreate(db: SQLiteDatabase) {

    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

    }

    companion object {
        const val NAME = "KnoxFolderContainer.db"
        /**
         * Raising this makes SQLiteOpenHelper call onUpgrade when an existing database is opened.
         */
        const val VERSION = 6
    }
}
