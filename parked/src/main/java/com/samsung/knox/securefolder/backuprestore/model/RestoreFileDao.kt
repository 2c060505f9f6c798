/*
 * Room queries over the restorefile table that list distinct categories, read one category's
 * files, insert in bulk, clear the table and set one row's decryption flag.
 */
package com.samsung.knox.securefolder.backuprestore.model

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface RestoreFileDao {
    @Query("SELECT DISTINCT category from restorefile")
    suspend fun getRestoreCategories(): List<String>

    @Query("SELECT * from restorefile WHERE category = :category")
    suspend fun getFilesInByCategory(category: String): List<RestoreFile>

    /**
     * A row whose id already exists is replaced rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFiles(files: List<RestoreFile>)

    @Query("DELETE FROM restorefile")
    suspend fun deleteAll()

    /**
     * Matches by primary key, so an unknown id updates nothing.
     */
    @Query("UPDATE restorefile SET decryptionResult = :decryptionResult WHERE id = :id")
    suspend fun updateDecryptionResult(decryptionResult: Boolean, id: Int)
}
