/*
 * Builds the cursors a settings search provider reads: one searchable row per preference, keys to
 * keep out of the index, and a fingerprint string. Searchable rows and the conditional exclusions
 * are added only inside the callback passed to PersonaManagerUtil.getSecureFolderId, so nothing is
 * added unless that call runs it. Whether every key is excluded depends on the returned id falling
 * outside 150..160. The fingerprint joins the package version and that id, so a change in either
 * gives a new string.
 */
package com.samsung.knox.securefolder.settings.search.provider

import android.content.Context
import android.database.MatrixCursor

import com.samsung.android.settings.search.provider.SecSearchIndexablesContract
import com.samsung.android.widget.SemLockPatternUtils
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.CscFeatureUtil
import com.samsung.knox.securefolder.common.util.PackageUtil
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.debug.dump.History

import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SearchIndexablesDataMakerImpl : SearchIndexablesDataMaker {

    val tag: String = this.javaClass.simpleName

    private val context: Context by inject()

    private val history: History by inject(named("applicationHistory"))

    /**
     * Entries are read with the key as preference key and the value as title; the same instance is
     * reused by the raw-data and not-installed paths.
     */
    private val preferenceTitleWithKey by lazy {
        SearchIndexablesPreferenceTitleWithKey()
    }

    override fun createRawData(): MatrixCursor {
        // The cursor is built by Koin from the raw column list, so its width matches the arrays
        // from getRawData.
        val rawDataCursor: MatrixCursor = get() {
            parametersOf(SecSearchIndexablesContract.INDEXABLES_RAW_COLUMNS)
        }

        addRawDataWhileContainerIsInstalled(rawDataCursor)

        history.d(
            tag,
            "createRawData - size of raw data : ${rawDataCursor.count}"
        )
        return rawDataCursor
    }

    private fun addRawDataWhileContainerIsInstalled(rawDataCursor: MatrixCursor) {
        // The returned id is ignored here; if the callback never runs, the cursor comes back
        // empty.
        get<PersonaManagerUtil>().getSecureFolderId { _ ->
            preferenceTitleWithKey.forEach {
                val preferenceKey = it.key
                val preferenceTitle = it.value
                rawDataCursor.addRow(
                    getRawData(
                        preferenceTitle,
                        preferenceKey
                    )
                )
            }
        }
    }

    // Column positions follow SecSearchIndexablesContract.INDEXABLES_RAW_COLUMNS
    private fun getRawData(
        preferenceTitle: String,
        preferenceKey: String
    ): Array<String?> {
        // There is one slot per raw column, and slots not set below stay null. The gateway
        // activity class name fills two columns, and the preference key goes in the last slot set.
        return arrayOfNulls<String>(SecSearchIndexablesContract.INDEXABLES_RAW_COLUMNS.size).apply {
            this[1] = preferenceTitle
            this[6] =
                context.getString(R.string.secure_folder_settings)
            this[7] =
                "com.samsung.knox.securefolder.settings.search.switcher.SettingsGatewayActivity"
            this[9] =
                "com.samsung.knox.securefolder.action.SETTINGS_START"
            this[10] = context.packageName
            this[11] =
                "com.samsung.knox.securefolder.settings.search.switcher.SettingsGatewayActivity"
            this[12] = preferenceKey
        }
    }

    override fun createNonIndexableKeys(): MatrixCursor {
        val nonIndexableKeyCursor: MatrixCursor = get() {
            parametersOf(SecSearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS)
        }

        // The callback rows and the range check below are independent, so both can add rows to the
        // same cursor.
        val secureFolderId =
            get<PersonaManagerUtil>().getSecureFolderId { _ ->
                addNonIndexableRowsWhenContainerIsInstalled(nonIndexableKeyCursor)
            }

        // For example, an id of 0 is outside 150..160, so every preference key is excluded; an id
        // of 150 adds nothing here.
        if (isNotContainerInstalled(secureFolderId)) {
            addNonIndexableRowsWhenContainerIsNotInstalled(nonIndexableKeyCursor)
        }

        return nonIndexableKeyCursor
    }

    private fun addNonIndexableRowsWhenContainerIsInstalled(nonIndexableKeyCursor: MatrixCursor) {
        addPrefMakePatternRowOnNonIndexable(nonIndexableKeyCursor)
        addPrefQuickSwitch(nonIndexableKeyCursor)
    }

    private fun addPrefMakePatternRowOnNonIndexable(nonIndexableKeyCursor: MatrixCursor) {
        history.d(
            tag,
            "addPrefMakePatternRowOnNonIndexable - shouldAddPrefMakePatternVisibleOnNonIndexableKeys : ${shouldAddPrefMakePatternVisibleOnNonIndexableKeys()}"
        )
        // The pattern-visibility key is excluded whenever the stored password quality for the
        // Secure Folder user is not 65536.
        if (shouldAddPrefMakePatternVisibleOnNonIndexableKeys()) {
            nonIndexableKeyCursor.addRow(getRawDataOnNonIndexableKey("pref_make_pattern_visible"))
        }
    }

    /**
     * The user id for the lookup comes from another getSecureFolderId call with an empty callback.
     */
    private fun shouldAddPrefMakePatternVisibleOnNonIndexableKeys(): Boolean =
        get<SemLockPatternUtils>().getKeyguardStoredPasswordQuality(getSecureFolderId()) != 65536

    private fun addPrefQuickSwitch(nonIndexableKeyCursor: MatrixCursor) {
        history.d(
            tag,
            "addPrefQuickSwitch - shouldAddPrefQuickSwitchOnNonIndexableKeys : ${shouldAddPrefQuickSwitchOnNonIndexableKeys()}"
        )
        // Quick switch is excluded only when isSupportPrivateMode returns false.
        if (shouldAddPrefQuickSwitchOnNonIndexableKeys()) {
            nonIndexableKeyCursor.addRow(getRawDataOnNonIndexableKey("pref_quick_switch"))
        }
    }

    private fun shouldAddPrefQuickSwitchOnNonIndexableKeys(): Boolean =
        !get<CscFeatureUtil>().isSupportPrivateMode()

    private fun addNonIndexableRowsWhenContainerIsNotInstalled(nonIndexableKeyCursor: MatrixCursor) {
        history.d(tag, "addNonIndexableRowsWhenContainerIsNotInstalled")

        // Every known key is excluded, not just the conditional ones.
        preferenceTitleWithKey.forEach {
            val preferenceKey = it.key
            nonIndexableKeyCursor.addRow(getRawDataOnNonIndexableKey(preferenceKey))
        }
    }

    /**
     * Both bounds are inclusive: 150 and 160 count as installed, while 149 and 161 do not.
     */
    private fun isNotContainerInstalled(secureFolderId: Int): Boolean =
        secureFolderId !in getRangeOnSecureFolderId()

    // User ids that a Secure Folder container can have
    private fun getRangeOnSecureFolderId() =
        150..160

    private fun getRawDataOnNonIndexableKey(nonIndexableKey: String): Array<String?> {
        // Only the first column holds the key; the others stay null.
        return arrayOfNulls<String>(SecSearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS.size).apply {
            this[0] = nonIndexableKey
        }
    }

    /**
     * For example, version 42 and id 150 give "42#150".
     */
    override fun createFingerprint(): String = "${getPackageVersion()}#${getSecureFolderId()}"

    private fun getPackageVersion(): Long =
        get<PackageUtil>().getPackageVersion(get<Context>().packageName)


    /**
     * Only the returned id is used; the empty callback does nothing.
     */
    private fun getSecureFolderId(): Int = get<PersonaManagerUtil>().getSecureFolderId { }
}
