/*
 * Builds the launcher's Room database once, under a lock. The first time the database file is
 * created, it copies apps from the legacy SQLite helper into it. getDatabase registers this object
 * as the Room callback, so Room calls onCreate when it first creates the file. onCreate reads the
 * old shortcuts table into App rows and hands them to the Repository on the global coroutine
 * scope. It deletes the legacy file in every case, and it logs each step to the provisioning
 * history.
 */
package com.samsung.knox.securefolder.launcher.model

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.samsung.knox.securefolder.debug.dump.History
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

object LauncherDatabaseFactory : RoomDatabase.Callback(), KoinComponent {
    val tag: String = javaClass.simpleName
    /**
     * Monitor for getDatabase. Unit is one shared object, so any other code that synchronizes on
     * Unit contends for the same lock.
     */
    private val unit = Unit
    /**
     * Stays null until the first getDatabase call builds the database.
     */
    private var instance: LauncherDatabase? = null
    private val coroutineScope: CoroutineScope by inject(named("global"))
    private val history: History by inject(named("provisioningHistory"))

    fun getDatabase(): LauncherDatabase =
        synchronized(unit) {
            // The check and the build both happen inside the lock, so concurrent first callers
            // build only one database.
            instance ?: Room.databaseBuilder(
                get<Context>(),
                LauncherDatabase::class.java,
                "launcher_database"
            ).addCallback(this).build().also {
                instance = it
            }
        }

    // Migrates the apps from the legacy database, then deletes it
    override fun onCreate(db: SupportSQLiteDatabase) {
        super.onCreate(db)
        val context = get<Context>()
        val appList = ArrayList<App>()

        try {
            DatabaseHelper(context).readableDatabase.use { legacyDB ->
                legacyDB.rawQuery(
                    "SELECT packageName, shortcutName, appName, icon, listOrder FROM shortcuts",
                    null
                ).use {
                    while (it.moveToNext()) {
                        val packageName = it.getString(0)
                        val className = it.getString(1)
                        // The id is derived from the package and class strings. For example, "p" +
                        // "c" gives "pc", whose hashCode is 112*31+99 = 3571. The same pair always
                        // yields the same id.
                        val appId = (packageName + className).hashCode()
                        val appName = it.getString(2)
                        val icon = it.getBlob(3)
                        val listOrder = it.getInt(4)
                        // A listOrder of -1 marks a hidden app. The row keeps -1 as its order and
                        // gets hideFlag true.
                        val hideFlag = listOrder == -1

                        appList.add(App(appId, packageName, className, appName, icon, listOrder, 0, hideFlag))
                    }
                }
            }

            history.i(tag, "onCreate() - appList size[${appList.size}]")

            // The insert is skipped while instance is still null. When it runs, it is launched
            // later on the global scope instead of inside this open callback.
            if (instance != null) {
                coroutineScope.launch {
                    history.i(tag, "onCreate() - insertAppList")
                    get<Repository>().insertAppList(appList)
                }
            }
        } catch (e: Exception) {
            // Any failure while reading, including a missing table, lands here before the insert
            // is launched, so no rows from the legacy database are inserted.
            history.e(tag, e.message ?: "no legacy database")
        } finally {
            // Runs whether the read succeeded or failed. The result is false when there was no
            // file to delete.
            val result = context.deleteDatabase("KnoxFolderContainer.db")
            history.i(tag, "onCreate() - deleteDatabase result[$result]")
        }
    }

}
