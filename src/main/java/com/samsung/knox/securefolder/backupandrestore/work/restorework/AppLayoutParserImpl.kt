/*
 * Turns a set of serialized layout JSON strings into RestoreApp records for the private profile.
 * parseLayoutJSONs passes each string to convertToRestoreApp, which reads the fields through the
 * injected JSON wrapper, decodes the Base64 icon and maps the item type ordinal. Each record and
 * the final list are logged to the injected backup/restore history.
 */
package com.samsung.knox.securefolder.backupandrestore.work.restorework

import android.util.Base64
import com.samsung.knox.securefolder.backupandrestore.data.RestoreApp
import com.samsung.knox.securefolder.backupandrestore.wrapper.JSONObjectWrapper
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.ext.lineToString
import com.samsung.knox.securefolder.common.model.ItemType
import com.samsung.knox.securefolder.common.model.UserType
import org.koin.core.qualifier.named
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AppLayoutParserImpl : KoinComponent, AppLayoutParser {
    private val tag: String = "AppLayoutParserImpl"
    /**
     * Koin resolves this by the "backupRestoreHistory" qualifier, lazily on first access.
     */
    private val history: History by inject(named("backupRestoreHistory"))
    private val jsonObjectWrapper: JSONObjectWrapper by inject()
    /**
     * The result has one entry per input string, in the set's iteration order. An empty set yields
     * an empty list.
     */
    override fun parseLayoutJSONs(layoutJSONs: Set<String>): List<RestoreApp> {
        val restoredPackages = mutableListOf<RestoreApp>()
        layoutJSONs.forEach { packageData ->
            restoredPackages.add(convertToRestoreApp(packageData))
        }
        history.i(tag, "parseLayoutJSONs() - restoredPackages{${restoredPackages.lineToString()}}")
        return restoredPackages
    }

    private fun convertToRestoreApp(layoutJson: String): RestoreApp {
        with(jsonObjectWrapper.getJSONObject(layoutJson)) {
            val packageName = optString("packageName")
            val activityName = optString("shortcutName")
            // When a key is absent, listOrder defaults to Int.MAX_VALUE and parentId defaults to
            // Int.MIN_VALUE, rather than optInt's usual 0.
            val listOrder = optInt("listOrder", Int.MAX_VALUE)
            val parentId = optInt("parentId", Int.MIN_VALUE)
            val id = optInt("id")
            val itemType = getItemType(optInt("itemTypeOrdinal"))
            val label = optString("appName")
            // Flag 0 is Base64.DEFAULT. Malformed Base64 makes decode throw
            // IllegalArgumentException, which aborts the whole parseLayoutJSONs call.
            val iconInBytes = Base64.decode(optString("appIcon"), 0)
                ?: "".toByteArray()
            history.i(
                tag,
                "convertToRestoreApp() - layoutJson [" +
                    "packageName: $packageName, " +
                    "activityName: $activityName, " +
                    "position: $listOrder, " +
                    "parentId: $parentId, " +
                    "id: $id, " +
                    "itemType: $itemType, " +
                    "label: $label]"
            )
            // userType is fixed to PRIVATE_PROFILE whatever the JSON contains.
            return RestoreApp(
                packageName = packageName,
                activityName = activityName,
                position = listOrder,
                userType = UserType.PRIVATE_PROFILE,
                parentId = parentId,
                id = id,
                itemType = itemType,
                label = label,
                icon = iconInBytes
            )
        }
    }

    /**
     * Only an exact match with App's ordinal yields App. Any other value, including out-of-range
     * ones, becomes Folder.
     */
    private fun getItemType(ordinal: Int): ItemType {
        return if (ordinal == ItemType.App.ordinal) {
            ItemType.App
        } else {
            ItemType.Folder
        }
    }
}
