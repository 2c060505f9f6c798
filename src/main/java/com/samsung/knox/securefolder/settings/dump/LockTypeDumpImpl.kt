/*
 * Builds the lock status section of a status dump. getStatusDump reads four values from helpers
 * injected by Koin: the lock type detail, whether the pattern is visible, the auto-lock option
 * text, and whether background activity is allowed while locked. It joins them into a braced block
 * with one tab-indented entry per line, using the platform line separator.
 */
package com.samsung.knox.securefolder.settings.dump

import com.samsung.knox.securefolder.common.debug.dump.StatusDump
import com.samsung.knox.securefolder.common.helper.AllowBackgroundActivityWhileLockedHelper
import com.samsung.knox.securefolder.common.wrapper.android.LockPatternUtilsWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.settings.helper.AutoLockStringHelper
import com.samsung.knox.securefolder.settings.helper.string.LockTypeStringHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LockTypeDumpImpl: StatusDump, KoinComponent {

    private val userHandleWrapper: UserHandleWrapper by inject()

    private val lockPatternUtilsWrapper: LockPatternUtilsWrapper by inject()

    private val lockTypeStringHelper: LockTypeStringHelper by inject()

    private val autoLockStringHelper: AutoLockStringHelper by inject()

    private val allowBackgroundActivityWhileLockedHelper: AllowBackgroundActivityWhileLockedHelper by inject()

    override fun getStatusDump(): String {
        val separator = System.lineSeparator()
        val currentLockTypeSummary = lockTypeStringHelper.lockTypeStatusDetail

        // Pattern visibility is queried for the user id that the user handle wrapper reports.
        val patternVisibleSummary = lockPatternUtilsWrapper.isVisiblePatternEnabled(
            userHandleWrapper.semGetMyUserId()
        )

        val autoLockSummary = autoLockStringHelper.getStatusString()

        val backgroundWhileLockSummary = allowBackgroundActivityWhileLockedHelper.isEnabled()

        // With a separator of \n, the result is a tab and "Lock status : {", then four entries
        // indented by two tabs, each ending in a comma except the last, then a closing brace
        // indented by one tab.
        return "\t" +
                "Lock status : {$separator" +
                "\t\tCurrent lock type : $currentLockTypeSummary,$separator" +
                "\t\tPattern visible : $patternVisibleSummary,$separator" +
                "\t\tAuto lock option : $autoLockSummary,$separator"+
                "\t\tAllow background activity while locked : $backgroundWhileLockSummary" + System.lineSeparator() +
                "\t" +
                "}"
    }
}
