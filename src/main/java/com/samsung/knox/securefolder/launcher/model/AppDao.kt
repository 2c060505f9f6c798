/*
 * Room's access to the App table. The suspend calls run once per call, while getAppListLiveData
 * gives a LiveData that Room reruns whenever App changes.
 */
package com.samsung.knox.securefolder.launcher.model

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface AppDao {
    @Query("SELECT COUNT(*) FROM App")
    suspend fun getSize(): Int

    /**
     * Only one CASE is non-null per run. With isAlphabetical=true every row sorts by label and the
     * position key is NULL for all rows; with false the label key is NULL and position decides.
     * Hidden rows are left out either way.
     */
    @Query(
        "SELECT * FROM App WHERE isHide = 0 ORDER BY " +
                "CASE WHEN :isAlphabetical THEN label END, " +
                "CASE WHEN NOT :isAlphabetical THEN position END"
    )
    fun getAppListLiveData(isAlphabetical: Boolean): LiveData<List<App>>

    /**
     * Returns Int, not Int?, so a package and activity pair with no row throws instead of giving a
     * default.
     */
    @Query("SELECT id FROM App WHERE packageName = :packageName AND activityName = :activityName")
    suspend fun getAppId(packageName: String, activityName: String): Int

    @Query("SELECT * FROM App WHERE isHide = :isHide")
    suspend fun getHideAppList(isHide: Boolean): List<App>

    @Query("SELECT * FROM App ORDER BY position")
    suspend fun getAppList(): List<App>

    /**
     * A package with several launcher activities has several rows. LIMIT 1 returns one of them, or
     * null when there is none.
     */
    @Query("SELECT * FROM App WHERE packageName = :packageName LIMIT 1")
    suspend fun getApp(packageName: String): App?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAppList(appList: List<App>)

    /**
     * Rows are matched by primary key id alone.
     */
    @Delete
    suspend fun deleteAppList(appList: List<App>)

    @Update
    suspend fun updateApp(app: App)

    @Update
    suspend fun updateAppList(appList: List<App>)

    @Query("UPDATE App SET label = :label, icon = :icon WHERE id = :id")
    suspend fun updateAppLabelAndIcon(id: Int, label: String, icon: ByteArray)
}
