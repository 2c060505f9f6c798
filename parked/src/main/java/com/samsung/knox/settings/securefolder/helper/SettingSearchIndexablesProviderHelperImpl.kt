/*
 * Builds the cursors that a settings-search provider reads: raw search rows for each Secure Folder
 * preference, the keys to hide from search, and a fingerprint string. Raw rows and hidden keys are
 * produced only for the owner user; any other user gets cursors with columns but no rows. Hidden
 * keys depend on the Secure Folder id. An id outside 150..160 hides every preference, while the
 * callback given to getSecureFolderId adds only the pattern and quick switch keys, each under its
 * own condition. Dependencies come lazily from the global Koin container.
 */
package com.samsung.knox.settings.securefolder.helper

import M2.SecureFolderConstants

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.database.MatrixCursor

import com.samsung.android.widget.SemLockPatternUtils
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.PackageVersion
import com.samsung.knox.common.util.device.CscFeatureUtil
import com.samsung.knox.common.util.device.PersonaManagerUtil
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.helper.string.PreferenceTitleWithKey

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SettingSearchIndexablesProviderHelperImpl : SettingSearchIndexablesProviderHelper,
    KoinComponent {

    private val tag = "SettingSearchIndexablesProviderHelperImpl"
    /**
     * Each of these resolves from Koin on first access through getKoin, which uses GlobalContext,
     * so global Koin must be started before any method here runs.
     */
    private val context: Context by lazy { get() }
    private val history: History by lazy { get(named("applicationHistory")) }
    private val personaManagerUtil: PersonaManagerUtil by lazy { get() }
    private val cscFeatureUtil: CscFeatureUtil by lazy { get() }
    private val packageVersion: PackageVersion by lazy { get() }
    private val semLockPatternUtils: SemLockPatternUtils by lazy { get() }
    private val userHandleWrapper: UserHandleWrapper by lazy { get() }

    private val preferenceTitleWithKey: PreferenceTitleWithKey by lazy { PreferenceTitleWithKey() }

    /**
     * The range is inclusive: an id of 150 or 160 counts as installed, while 149 or 161 does not.
     */
    private val rangeOnSecureFolderId: IntRange
        get() = 150..160

    override fun createRawData(): MatrixCursor {
        // The cursor is created by Koin with the column names as its parameter, so each array
        // built by getRawData must follow that column order.
        val cursor = get<MatrixCursor>(parameters = { parametersOf(SecureFolderConstants.RAW_DATA_COLUMNS) })
        addAllRawData(cursor)
        history.i(tag, "createRawData - size of raw data : ${cursor.count}")
        return cursor
    }

    override fun createNonIndexableKeys(): MatrixCursor {
        val cursor = get<MatrixCursor>(parameters = { parametersOf(SecureFolderConstants.NON_INDEXABLE_KEYS_COLUMNS) })
        // Only the owner gets hidden keys; for any other user the cursor is returned empty.
        if (isNotOwner().not()) {
            // The installed-container rows are added only inside this callback, so whether they
            // appear depends on PersonaManagerUtil calling it; the returned id then decides the
            // not-installed case separately.
            val secureFolderId = personaManagerUtil.getSecureFolderId { addNonIndexableRowsWhenContainerIsInstalled(cursor) }
            // This check uses only the returned id and does not depend on whether the callback
            // ran, so both sets of rows can land in the same cursor.
            if (isNotContainerInstalled(secureFolderId)) {
                addNonIndexableRowsWhenContainerIsNotInstalled(cursor)
            }
        }
        return cursor
    }

    override fun createFingerprint(): String {
        // For example, version code 123 and Secure Folder id 150 give "123#150", so the
        // fingerprint changes when the app version or the folder id changes.
        return getPackageVersionCode().toString() + "#" + getSecureFolderId()
    }

    private fun getPackageVersionCode(): Long {
        val packageVersion = packageVersion.getLongVersionCode(context.packageName)
        history.i(this.tag, "getPackageVersion - packageVersion : $packageVersion")
        return packageVersion
    }

    private fun addAllRawData(cursor: MatrixCursor) {
        if (isNotOwner()) {
            return
        }
        // Each key/title pair becomes one row, and each pair is logged before its row is added.
        for ((preferenceKey, title) in preferenceTitleWithKey) {
            history.i(this.tag, "addAllRawData - preferenceKey : $preferenceKey, title : $title")
            cursor.addRow(getRawData(title, preferenceKey))
        }
    }

    private fun addNonIndexableRowsWhenContainerIsInstalled(cursor: MatrixCursor) {
        addPrefMakePatternRowOnNonIndexable(cursor)
        addPrefQuickSwitch(cursor)
    }

    private fun addNonIndexableRowsWhenContainerIsNotInstalled(cursor: MatrixCursor) {
        history.d(this.tag, "addNonIndexableRowsWhenContainerIsNotInstalled")
        for (preferenceKey in preferenceTitleWithKey.keys) {
            cursor.addRow(getRawDataOnNonIndexableKey(preferenceKey))
        }
    }

    private fun addPrefMakePatternRowOnNonIndexable(cursor: MatrixCursor) {
        // The check is evaluated once for this log line and again on the next line, so the id
        // lookup and the password-quality lookup each run twice.
        history.d(this.tag, "addPrefMakePatternRowOnNonIndexable - shouldAddPrefMakePatternVisibleOnNonIndexableKeys : " + shouldAddPrefMakePatternVisibleOnNonIndexableKeys())
        if (shouldAddPrefMakePatternVisibleOnNonIndexableKeys()) {
            cursor.addRow(getRawDataOnNonIndexableKey("SWITCH_PREFERENCE_KEY_MAKE_PATTERN"))
        }
    }

    private fun addPrefQuickSwitch(cursor: MatrixCursor) {
        history.d(this.tag, "addPrefQuickSwitch - shouldAddPrefQuickSwitchOnNonIndexableKeys : " + shouldAddPrefQuickSwitchOnNonIndexableKeys())
        if (shouldAddPrefQuickSwitchOnNonIndexableKeys()) {
            cursor.addRow(getRawDataOnNonIndexableKey("PREFERENCE_KEY_QUICK_SWITCH"))
        }
    }

    // Indices are column positions in SecureFolderConstants.RAW_DATA_COLUMNS
    private fun getRawData(title: String, preferenceKey: String): Array<String?> {
        // Sixteen slots match the raw-data columns; any slot not set below stays null.
        val rawData = arrayOfNulls<String>(16)
        rawData[1] = title
        rawData[12] = preferenceKey
        rawData[6] = context.getString(R.string.secure_folder_settings)
        rawData[7] = "com.samsung.knox.settings.securefolder.view.activity.SecureFolderSettingsGatewayActivity"
        rawData[9] = "com.samsung.knox.securefolder.action.SETTINGS_START"
        rawData[10] = context.packageName
        rawData[11] = "com.samsung.knox.settings.securefolder.view.activity.SecureFolderSettingsGatewayActivity"
        // The icon column holds the drawable resource id as a decimal string.
        rawData[8] = R.drawable.sf_app_icon_00.toString()
        return rawData
    }

    private fun getRawDataOnNonIndexableKey(preferenceKey: String): Array<String> {
        // The non-indexable cursor has a single column, so each row is just the key.
        return arrayOf(preferenceKey)
    }

    private fun getSecureFolderId(): Int {
        return personaManagerUtil.getSecureFolderId { secureFolderId ->
            history.i(tag, "getSecureFolderId - secureFolderId : $secureFolderId")
        }
    }

    private fun isNotContainerInstalled(secureFolderId: Int): Boolean {
        return secureFolderId !in rangeOnSecureFolderId
    }

    private fun isNotOwner(): Boolean {
        // Ownership comes from UserHandleWrapper; the value is logged before being inverted.
        val isOwner = userHandleWrapper.isOwner()
        history.i(tag, "isNotOwner - isOwner : $isOwner")
        return isOwner.not()
    }

    private fun shouldAddPrefMakePatternVisibleOnNonIndexableKeys(): Boolean {
        // The pattern key is hidden whenever the stored quality for the Secure Folder user is
        // anything other than PASSWORD_QUALITY_SOMETHING.
        return semLockPatternUtils.getKeyguardStoredPasswordQuality(getSecureFolderId()) != DevicePolicyManager.PASSWORD_QUALITY_SOMETHING
    }

    private fun shouldAddPrefQuickSwitchOnNonIndexableKeys(): Boolean {
        val isSupportPrivateMode = cscFeatureUtil.isSupportPrivateMode()
        history.i(tag, "shouldAddPrefQuickSwitchOnNonIndexableKeys - isSupportPrivateMode : $isSupportPrivateMode")
        // The quick switch key is hidden only when private mode is not supported.
        return isSupportPrivateMode.not()
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }
}
