/*
 * Builds the cursors that Android settings search reads for Secure Folder: raw rows that index
 * each preference title, non-indexable keys to hide, and a fingerprint string. createFingerprint
 * joins the package version code and the secure folder id with '#', so a change in either gives a
 * new value. Both cursor builders return an empty cursor with the right columns for a non-main
 * user. Which keys are hidden depends on whether a secure folder exists and, if it does, on its
 * stored password quality. Dependencies come from Koin, and the main-user flag and the title list
 * are created lazily once per instance.
 */
package com.samsung.knox.securefolder.settings.helper

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.database.MatrixCursor
import com.samsung.android.widget.SemLockPatternUtils
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.util.PackageVersion
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.helper.string.PreferenceTitleWithKey
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import android.provider.SearchIndexablesContract

class SettingSearchIndexablesProviderHelperImpl : SettingSearchIndexablesProviderHelper, KoinComponent {

    private val tag: String = "SettingSearchIndexablesProviderHelperImpl"
    private val context: Context by inject()
    private val history: History by inject(named("applicationHistory"))
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val packageVersion: PackageVersion by inject()
    private val semLockPatternUtils: SemLockPatternUtils by inject()
    /**
     * Resolved on first use and then cached, so this instance never sees a later change in user
     * status.
     */
    private val isMainUser: Boolean by lazy { getKoin().get<UserManagerWrapper>().isMainUser() }
    private val preferenceTitleWithKey: PreferenceTitleWithKey by lazy { PreferenceTitleWithKey() }

    /**
     * Example: version code 123 and secure folder id 150 give "123#150".
     */
    override fun createFingerprint(): String {
        val packageVersion = getPackageVersion()
        val secureFolderId = getSecureFolderId()
        return "$packageVersion#$secureFolderId"
    }

    override fun createNonIndexableKeys(): MatrixCursor {
        // The cursor is fetched from Koin with the column set as its parameter, and no rows are
        // added before this point.
        val cursor = getKoin().get<MatrixCursor> {
            parametersOf(SearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS)
        }

        // A non-main user gets the cursor with its columns but no rows.
        if (!isMainUser) {
            return cursor
        }

        // With a secure folder, only the make-pattern key may be hidden. Without one, every
        // preference key is hidden, so no Secure Folder setting appears in search results.
        if (personaManagerUtil.isSecureFolderExists()) {
            addNonIndexableRowsWhenContainerIsInstalled(cursor)
        } else {
            addNonIndexableRowsWhenContainerIsNotInstalled(cursor)
        }

        return cursor
    }

    override fun createRawData(): MatrixCursor {
        val rawDataCursor = getKoin().get<MatrixCursor> {
            parametersOf(SearchIndexablesContract.INDEXABLES_RAW_COLUMNS)
        }

        addAllRawData(rawDataCursor)
        history.d(tag, "createRawData - size of raw data : ${rawDataCursor.count}")

        return rawDataCursor
    }

    private fun addAllRawData(rawDataCursor: MatrixCursor) {
        if (!isMainUser) {
            return
        }

        // Each pair is destructured as key, then title, and becomes one row, so the row order
        // follows the iteration order of PreferenceTitleWithKey.
        preferenceTitleWithKey.forEach { (preferenceKey, title) ->
            history.i(tag, "addAllRawData - preferenceKey : $preferenceKey, title : $title")
            rawDataCursor.addRow(getRawData(title, preferenceKey))
        }
    }

    private fun addNonIndexableRowsWhenContainerIsInstalled(nonIndexableKeyCursor: MatrixCursor) {
        addPrefMakePatternRowOnNonIndexable(nonIndexableKeyCursor)
    }

    private fun addNonIndexableRowsWhenContainerIsNotInstalled(nonIndexableKeyCursor: MatrixCursor) {
        history.d(tag, "addNonIndexableRowsWhenContainerIsNotInstalled")
        preferenceTitleWithKey.forEach {
            nonIndexableKeyCursor.addRow(getRawDataOnNonIndexableKey(it.key))
        }
    }

    private fun addPrefMakePatternRowOnNonIndexable(nonIndexableKeyCursor: MatrixCursor) {
        // The check runs once for this log and again for the branch, so the stored quality is read
        // twice.
        history.d(tag, "addPrefMakePatternRowOnNonIndexable - shouldAddPrefMakePatternVisibleOnNonIndexableKeys : ${shouldAddPrefMakePatternVisibleOnNonIndexableKeys()}")
        if (shouldAddPrefMakePatternVisibleOnNonIndexableKeys()) {
            val preferenceKey = "SWITCH_PREFERENCE_KEY_MAKE_PATTERN"
            nonIndexableKeyCursor.addRow(getRawDataOnNonIndexableKey(preferenceKey))
        }
    }

    private fun shouldAddPrefMakePatternVisibleOnNonIndexableKeys(): Boolean {
        // The quality is read for the secure folder's user id, not the calling user's.
        val secureFolderId = getSecureFolderId()
        val keyguardStoredPasswordQuality = semLockPatternUtils.getKeyguardStoredPasswordQuality(secureFolderId)
        // Any stored quality other than a pattern makes the make-pattern key non-indexable.
        return keyguardStoredPasswordQuality != DevicePolicyManager.PASSWORD_QUALITY_SOMETHING
    }

    // One row of 16 raw-data columns; columns not set stay null
    private fun getRawData(title: String, preferenceKey: String): Array<String?> {
        // Positions follow INDEXABLES_RAW_COLUMNS: title is second, screen title seventh, the
        // gateway activity class eighth and twelfth, the icon resource id as a string ninth, the
        // intent action tenth, this app's package eleventh and the preference key thirteenth.
        return arrayOf(
            null,
            title,
            null,
            null,
            null,
            null,
            context.getString(R.string.secure_folder_settings),
            "com.samsung.knox.securefolder.settings.view.activity.SecureFolderSettingsGatewayActivity",
            R.drawable.sf_app_icon_00.toString(),
            "com.samsung.knox.securefolder.action.SETTINGS_START",
            context.packageName,
            "com.samsung.knox.securefolder.settings.view.activity.SecureFolderSettingsGatewayActivity",
            preferenceKey,
            null,
            null,
            null
        )
    }

    /**
     * Each row holds one value, matching the single key column of NON_INDEXABLES_KEYS_COLUMNS.
     */
    private fun getRawDataOnNonIndexableKey(preferenceKey: String): Array<String> {
        return arrayOf(preferenceKey)
    }

    private fun getSecureFolderId(): Int {
        // The callback only logs the value it is given.
        return personaManagerUtil.getSecureFolderId {
            history.i(tag, "getSecureFolderId - secureFolderId : $it")
        }
    }

    private fun getPackageVersion(): Long {
        // The version code is read for this app's own package.
        val packageVersion = packageVersion.getLongVersionCode(context.packageName)
        history.i(tag, "getPackageVersion - packageVersion : $packageVersion")
        return packageVersion
    }
}
