/*
 * Builds the lock section of a status dump by asking six Koin-injected helpers and wrappers for
 * their current values each time the property is read. They are resolved lazily on first use, so
 * building the object does not touch Koin. Each value becomes one double-tab-indented entry, and
 * the entries are wrapped in a single-tab brace block joined by the platform line separator.
 */
package com.samsung.knox.settings.securefolder.dump

import com.samsung.knox.common.debug.dump.StatusDump
import com.samsung.knox.common.helper.AllowBackgroundActivityWhileLockedHelper
import com.samsung.knox.common.wrapper.android.LockPatternUtilsWrapper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.settings.securefolder.helper.AddSecureFolderSettingsHelper
import com.samsung.knox.settings.securefolder.helper.AutoLockStringHelper
import com.samsung.knox.settings.securefolder.helper.string.LockTypeStringHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LockTypeDumpImpl : StatusDump, KoinComponent {
    private val userHandleWrapper by inject<UserHandleWrapper>()
    private val lockPatternUtilsWrapper by inject<LockPatternUtilsWrapper>()
    private val lockTypeStringHelper by inject<LockTypeStringHelper>()
    private val autoLockStringHelper by inject<AutoLockStringHelper>()
    private val addSecureFolderSettingsHelper by inject<AddSecureFolderSettingsHelper>()
    private val allowBackgroundActivityWhileLockedHelper by inject<AllowBackgroundActivityWhileLockedHelper>()

    /**
     * The property is recomputed on every read, so repeated dumps show live settings rather than a
     * cached snapshot.
     */
    override val statusDump: String
        get() {
            val currentLockTypeStatus = "\t\tCurrent lock type : ${lockTypeStringHelper.getLockTypeStatusDetail()},"
            // Pattern visibility is queried for the user ID of the running process, so the value
            // reflects whichever user this code runs as.
            val visiblePattern =
                "\t\tPattern visible : ${
                    lockPatternUtilsWrapper.isVisiblePatternEnabled(userHandleWrapper.semGetMyUserId())
                },"
            val autoLock = "\t\tAuto lock option : ${autoLockStringHelper.getStatusString()},"
            val showSecureFolder = "\t\tShow Secure Folder : ${addSecureFolderSettingsHelper.isSecureFolderHidden()}"
            val backgroundWhileLocked =
                "\t\tAllow background activity while locked : ${allowBackgroundActivityWhileLockedHelper.isEnabled()}"
            // A line separator follows every entry, including the last, so the closing brace
            // always starts on its own line.
            return "\tLock status : {${System.lineSeparator()}" +
                    "$currentLockTypeStatus${System.lineSeparator()}" +
                    "$visiblePattern${System.lineSeparator()}" +
                    "$autoLock${System.lineSeparator()}" +
                    "$showSecureFolder${System.lineSeparator()}" +
                    "$backgroundWhileLocked${System.lineSeparator()}" +
                    "\t}"
        }
}
