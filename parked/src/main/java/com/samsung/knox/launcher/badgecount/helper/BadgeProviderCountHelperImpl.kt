/*
 * Reads per-activity badge counts once, when the object is built, from the badge content provider
 * for the current user, and answers later lookups from that snapshot. The constructor builds the
 * provider URI from the user id and queries three columns. It skips rows whose badgecount column
 * is missing or whose package or class is blank, and stores the rest in a map keyed by package and
 * class. getBadgeCount only reads that map and returns -1 when no entry exists.
 */
package com.samsung.knox.launcher.badgecount.helper

import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.ext.use
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.qualifier
import java.util.HashMap

class BadgeProviderCountHelperImpl :
    BadgeProviderCountHelper,
    KoinComponent {

    private val context: Context by inject()

    private val userHandleWrapper: UserHandleWrapper by inject()

    private val history: History by inject(qualifier("launcherHistory"))

    private val tag = this::class.java.simpleName

    private val badgeProviderUri = Uri.parse("content://" + userHandleWrapper.semGetMyUserId() + "@com.sec.badge/apps")
    private val projection = arrayOf(
        "package",
        "class",
        "badgecount"
    )

    /**
     * Declared above the init block so it exists when the query loop fills it; if the query
     * returns null it stays empty and every lookup yields -1.
     */
    private val badgeCountMap = HashMap<String, Int>()

    init {
        context.contentResolver.query(badgeProviderUri, projection, null, null, null)?.use { cursor ->
            cursor.moveToPosition(-1)

            while (cursor.moveToNext()) {
                val badgeCount = getBadgeCount(cursor)
                // getBadgeCount(cursor) returns -1 when the badgecount column is missing, so such
                // rows are dropped before the name columns are read.
                if (badgeCount == -1) {
                    continue
                }

                val packageName = getPackageName(cursor)
                val className = getClassName(cursor)
                if (isValidData(packageName, className) == false) {
                    continue
                }

                history.i(tag, "$tag[$packageName, $className] - badgeCount : $badgeCount")

                // Example: package a.b with class a.b.Main is stored under a.b-a.b.Main; a later
                // row with the same pair overwrites the earlier count.
                badgeCountMap[getKey(packageName, className)] = badgeCount
            }
        }
    }

    override fun getBadgeCount(packageName: String, className: String): Int {
        val badgeCount = badgeCountMap[getKey(packageName, className)]
        if (badgeCount != null) {
            return badgeCount
        }

        // Not using Badge Provider
        history.i(tag, "$tag[$packageName, $className] - BADGE_PROVIDER_NOT_USED")
        // -1 is returned for any pair absent from the snapshot, including rows skipped while
        // loading.
        return -1
    }

    private fun getBadgeCount(cursor: Cursor): Int {
        return try {
            cursor.getInt(cursor.getColumnIndexOrThrow("badgecount"))
        } catch (e: IllegalArgumentException) {
            -1
        }
    }

    private fun getClassName(cursor: Cursor): String? {
        return try {
            cursor.getString(cursor.getColumnIndexOrThrow("class"))
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    private fun getKey(packageName: String?, className: String?): String {
        return "$packageName-$className"
    }

    private fun getPackageName(cursor: Cursor): String? {
        return try {
            cursor.getString(cursor.getColumnIndexOrThrow("package"))
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    private fun isValidData(packageName: String?, className: String?): Boolean {
        if (packageName == null || packageName.isEmpty()) {
            return false
        }

        if (className == null || className.isEmpty()) {
            return false
        }

        return true
    }

    override fun getKoin(): Koin = GlobalContext.get()

    companion object
}
