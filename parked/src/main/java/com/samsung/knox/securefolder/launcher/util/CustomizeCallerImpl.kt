/*
 * Changes the app name or icon in another profile and then waits until the locally read value
 * reflects it. Each change is sent as a Bundle through crossProfileCaller and retried once per
 * second, up to 10 times. On success the new value is stored in the repository, then
 * secureFolderInfo is polled every 100 ms, up to 20 times, until it differs from the previous
 * value. If every cross-profile attempt fails, an error is logged and polling is skipped.
 */
package com.samsung.knox.securefolder.launcher.util

import android.os.Bundle
import com.samsung.knox.securefolder.common.util.SecureFolderInfo
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.launcher.model.CustomizeIcon
import com.samsung.knox.securefolder.launcher.model.CustomizeName
import com.samsung.knox.securefolder.launcher.model.CustomizeRepository
import com.samsung.knox.securefolder.provider.CrossProfileCaller
import kotlinx.coroutines.delay
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CustomizeCallerImpl : KoinComponent, CustomizeCaller {
    private val tag = javaClass.simpleName

    private val history: History by inject(named("applicationHistory"))
    private val crossProfileCaller: CrossProfileCaller by inject()
    private val repository: CustomizeRepository by inject()
    private val secureFolderInfo: SecureFolderInfo by inject()

    companion object {
        // Worst case is about 10 seconds, because each failed attempt, including the last, is
        // followed by a 1000 ms delay.
        const val CROSS_PROFILE_DELAY = 1000L
        const val CROSS_PROFILE_MAX_REPEAT = 10

        // Polling lasts about 2 seconds at most, and running out is only logged, never reported to
        // the caller.
        const val CHANGE_DELAY = 100L
        const val CHANGE_MAX_REPEAT = 20
    }

    override suspend fun changeName(nameInfo: CustomizeName) {
        if (!waitForCrossProfile { applyChangeName(nameInfo) }) {
            history.e(tag, "error change name")
            return
        }

        // changeName returns normally whether or not the name was ever seen to change.
        waitForChange { nameChecker(nameInfo.prevName) }
    }

    override suspend fun changeIcon(iconInfo: CustomizeIcon) {

        // The icon is read before the call so iconChecker has the old value; read afterwards, it
        // could already be the new icon and polling would time out.
        val prevIcon = secureFolderInfo.appIcon

        if (!waitForCrossProfile { applyChangeIcon(iconInfo) }) {
            history.e(tag, "error change icon")
            return
        }

        waitForChange { iconChecker(prevIcon) }
    }

    private fun applyChangeName(nameInfo: CustomizeName): Boolean {
        val result = crossProfileCaller.changeApplicationInfo(createNameBundle(nameInfo))
        // The repository is written only on success, and success ends the retry loop, so this runs
        // at most once per change.
        if (result) {
            repository.setAppName(nameInfo.appName)
        }

        history.i(tag, "applyChangeName() - call to crossProfileCaller() with appName : ${nameInfo.appName} result : $result")

        return result
    }

    private fun applyChangeIcon(iconInfo: CustomizeIcon): Boolean {
        val result = crossProfileCaller.changeApplicationInfo(createIconBundle(iconInfo))
        if (result) {
            repository.setIcon(iconInfo.newIconValue)
        }

        history.i(tag, "applyChangeIcon() - call to crossProfileCaller() ${iconInfo.newIconValue} result : $result")

        return result
    }

    private fun createNameBundle(nameInfo: CustomizeName): Bundle {
        return get<Bundle>().apply {
            putString("type", "name_change")
            putString("name_value", nameInfo.appName)
        }
    }

    private fun createIconBundle(iconInfo: CustomizeIcon): Bundle {
        return get<Bundle>().apply {
            putString("type", "icon_change")
            putString("icon_value", iconInfo.newIconValue)
            // The icon bundle also carries the app name alongside the icon value.
            putString("name_value", iconInfo.appName)
        }
    }

    internal fun nameChecker(prevName: String?): Boolean {
        // A null prevName against a non-null current name counts as changed; if the new name
        // equals prevName, polling always times out.
        return prevName != secureFolderInfo.appName
    }

    internal fun iconChecker(prevIcon: ByteArray?): Boolean {
        // contentEquals treats two null arrays as equal, so a missing icon before and after counts
        // as unchanged.
        return !prevIcon.contentEquals(secureFolderInfo.appIcon)
    }

    // Retries the cross-profile call until it succeeds or the retries run out.
    private suspend fun waitForCrossProfile(crossProfileCall: () -> Boolean): Boolean {
        repeat(CROSS_PROFILE_MAX_REPEAT) {
            if (crossProfileCall()) {
                return true
            }

            history.d(tag, "Wait count : $it")

            delay(CROSS_PROFILE_DELAY)
            // The index runs from 0 to 9, so 9 is the last attempt and the timeout is logged after
            // its delay.
            if (it == 9) history.e(tag, "Time out - waitForCrossProfile()!!")
        }

        return false
    }

    // Polls until the checker reports the change, giving up after the retries run out.
    private suspend fun waitForChange(changeChecker: () -> Boolean) {
        repeat(CHANGE_MAX_REPEAT) {
            if (changeChecker()) {
                return
            }

            delay(CHANGE_DELAY)

            history.d(tag, "Wait count : $it")

            // The index runs from 0 to 19, so 19 marks the final poll.
            if (it == 19) history.e(tag, "Time out - waitForChange()!!")
        }
    }
}
