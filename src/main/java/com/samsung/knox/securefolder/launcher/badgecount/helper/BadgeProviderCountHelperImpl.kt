/*
 * Reads badge counts from the badge content provider once, when the object is created, and answers
 * later lookups from an in-memory map keyed by package and class. The init block queries the
 * provider for the current user id, and initBadgeCounts walks every row into the map.
 * getBadgeCount returns -1 for any pair that is not in the map, so provider changes made after
 * creation are not seen.
 */
package com.samsung.knox.securefolder.launcher.badgecount.helper

import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.ext.use
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BadgeProviderCountHelperImpl : BadgeProviderCountHelper, KoinComponent {
  private val tag = BadgeProviderCountHelperImpl::class.java.simpleName
  private val context: Context by inject()
  private val userHandleWrapper: UserHandleWrapper by inject()
  private val history: History by inject(qualifier = named("launcherHistory"))
  private val badgeProviderUri: Uri =
    Uri.parse("content://${userHandleWrapper.semGetMyUserId()}@com.sec.badge/apps")

  private val projection = arrayOf(PACKAGE, CLASS, BADGE_COUNT)

  private val badgeCountMap = HashMap<String, Int>()

  /**
   * getColumnIndexOrThrow throws IllegalArgumentException when the column is absent; that case
   * becomes -1, which initBadgeCounts treats as "skip this row".
   */
  private fun Cursor.getBadgeCount(): Int {
    return try {
      getInt(getColumnIndexOrThrow(BADGE_COUNT))
    } catch (e: IllegalArgumentException) {
      -1
    }
  }

  private fun Cursor.getPackageName(): String? {
    return try {
      getString(getColumnIndexOrThrow(PACKAGE))
    } catch (e: IllegalArgumentException) {
      null
    }
  }

  private fun Cursor.getClassName(): String? {
    return try {
      getString(getColumnIndexOrThrow(CLASS))
    } catch (e: IllegalArgumentException) {
      null
    }
  }

  /**
   * For example, package "com.app" and class ".Main" give the key "com.app-.Main", and lookups
   * must build keys the same way.
   */
  private fun getKey(
    packageName: String?,
    className: String?,
  ): String {
    return "$packageName-$className"
  }

  private fun isValidData(packageName: String?, className: String?): Boolean {
    val isValidPackageName: Boolean = packageName != null && packageName.isNotEmpty()
    val isValidClassName: Boolean = className != null && className.isNotEmpty()
    return isValidPackageName && isValidClassName
  }

  private fun Cursor.initBadgeCounts() {
    // Moving to -1 puts the cursor before the first row, so the first moveToNext lands on row 0.
    moveToPosition(BAD_CURSOR_POSITION)
    while (moveToNext()) {
      val badgeCount: Int = getBadgeCount()
      if (badgeCount == -1) {
        continue
      }

      val packageName: String? = getPackageName()
      val className: String? = getClassName()
      if (!isValidData(packageName, className)) {
        continue
      }

      history.i(
        tag,
        "[$packageName, $className] - badgeCount : $badgeCount",
      )
      // If a later row has the same key, it overwrites the earlier count.
      badgeCountMap[getKey(packageName, className)] = badgeCount
    }
  }

  /**
   * Property initializers and init blocks run in the order they are declared, so this block must
   * stay below the uri, projection and map it uses. If query returns null, the map stays empty and
   * every lookup returns -1.
   */
  init {
    context.contentResolver.query(
      badgeProviderUri,
      projection,
      null,
      null,
      null,
    )?.also { cursor: Cursor ->
      cursor.use { cursor -> cursor.initBadgeCounts() }
    }
  }

  override fun getBadgeCount(packageName: String, className: String): Int {
    val key = getKey(packageName, className)
    // A pair with no stored row gets -1, and a line with the BADGE_PROVIDER_NOT_USED marker is
    // logged.
    return badgeCountMap[key] ?: run {
      history.i(
        tag,
        "[$packageName, $className] - $BADGE_PROVIDER_NOT_USED",
      )
      -1
    }
  }

  companion object {
    const val PACKAGE = "package"
    const val CLASS = "class"
    const val BADGE_COUNT = "badgecount"
    const val BAD_CURSOR_POSITION = -1
    const val BADGE_PROVIDER_NOT_USED: String = "BADGE_PROVIDER_NOT_USED"
  }
}
