/*
 * Applies Secure Folder icon and name customizations by sending bundles through the cross-profile
 * caller, then polls until the app info shows the change. For an icon change, changeIcon first
 * records the current icon bytes. It then retries applyChangeIcon through repeatUtil; each attempt
 * builds a request bundle, has iconMaker render the icon bytes, and sends them. If the send
 * succeeds, it polls iconChecker against the recorded bytes. Name changes follow the same path
 * without the rendering step. customizeValues is updated only after a successful send.
 */
package com.samsung.knox.securefolder.launcher.customize

import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.provider.CrossProfileCaller
import com.samsung.knox.common.util.ApplicationInfoUtil
import com.samsung.knox.common.util.RepeatUtil
import com.samsung.knox.launcher.customize.IconMaker
import com.samsung.knox.securefolder.common.customize.CustomizeCaller
import com.samsung.knox.securefolder.common.customize.CustomizeIcon
import com.samsung.knox.securefolder.common.customize.CustomizeName
import com.samsung.knox.securefolder.common.customize.CustomizeValues
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CustomizeCallerImpl: CustomizeCaller, KoinComponent {
    private val tag = CustomizeCallerImpl::class.java.simpleName

    private val history by inject<History>(named("applicationHistory"))
    private val crossProfileCaller by inject<CrossProfileCaller>()

    private val customizeValues by inject<CustomizeValues>()
    private val secureFolderInfo by inject<ApplicationInfoUtil>()

    private val iconMaker by inject<IconMaker>()

    /**
     * One instance drives both the send retries and the change polling for icon and name, so both
     * use the same retry settings.
     */
    private val repeatUtil =
        RepeatUtil(100, 20)

    /**
     * Returns the cross-profile result unchanged; customizeValues receives the new icon value only
     * when that result is true.
     */
    private fun applyChangeIcon(customizeIcon: CustomizeIcon): Boolean =
        crossProfileCaller.updateIcon(createIconBundle(customizeIcon)).also { isSuccess ->
            if (isSuccess) {
                customizeValues.setIcon(customizeIcon.newIconValue)
            }

            history.i(tag, "applyChangeIcon() - call to crossProfileCaller() ${customizeIcon.newIconValue} result : $isSuccess")
        }

    private fun applyChangeName(customizeName: CustomizeName): Boolean =
        crossProfileCaller.updateName(createNameBundle(customizeName)).also { isSuccess ->
            if (isSuccess) {
                customizeValues.setAppName(customizeName.appName)
            }

            history.i(tag, "applyChangeName() - call to crossProfileCaller() with appName : ${customizeName.appName} result : $isSuccess")
        }

    /**
     * The outgoing bundle holds only the rendered bytes under "app_icon", not the icon value
     * string.
     */
    private fun createIconBundle(customizeIcon: CustomizeIcon): Bundle =
        get<Bundle>().apply {
            putByteArray("app_icon", iconMaker.getIcon(createIconMakerBundle(customizeIcon)))
        }

    /**
     * Request for iconMaker, carrying the icon value and the app name together with the
     * "icon_change" type.
     */
    private fun createIconMakerBundle(customizeIcon: CustomizeIcon): Bundle {
        val updateValues = customizeIcon
        return get<Bundle>().apply {
            putString("type", "icon_change")
            putString("app_icon", updateValues.newIconValue)
            putString("app_name", updateValues.appName)
        }
    }
    /**
     * Unlike the icon path, the name is sent as plain strings with no rendering step.
     */
    private fun createNameBundle(customizeName: CustomizeName): Bundle =
        get<Bundle>().apply {
            putString("type", "name_change")
            putString("app_name", customizeName.appName)
        }

    internal fun iconChecker(prevIcon: ByteArray?): Boolean =
        secureFolderInfo.appIcon.let { checkIcon ->
            history.d(tag, "iconChecker() - prevIcon size[${prevIcon?.size}], currentIconArray[${checkIcon?.size}]")
            // contentEquals treats two null arrays as equal, so an icon that is still null on both
            // reads counts as unchanged.
            !prevIcon.contentEquals(checkIcon)
        }

    internal fun nameChecker(prevName: String?): Boolean =
        secureFolderInfo.appName.let { name ->
            history.d(tag, "nameChecker() - prevName[$prevName], currentName[$name]")
            // If prevName is null and the current name is non-null, this counts as changed.
            prevName != name
        }

    override suspend fun changeIcon(
        iconInfo: CustomizeIcon
    ) {
        history.i(
            tag, "changeIcon() - iconInfo[$iconInfo] - start"
        )

        // get prev data, used to compare
        val prevIconArray: ByteArray? = secureFolderInfo.appIcon

        // Each retry rebuilds both bundles and asks iconMaker for fresh bytes.
        val isSuccess = repeatUtil.waitFor { applyChangeIcon(iconInfo) }

        if (isSuccess == false) {
            history.e(tag, "error change icon")
        } else {
            // if success - then wait for changes to get applied
            repeatUtil.waitFor { iconChecker(prevIconArray) }
        }

        history.i(
            tag, "changeIcon() - iconInfo[$iconInfo] - end"
        )
    }

    override suspend fun changeName(
        nameInfo: CustomizeName
    ) {
        history.i(
            tag, "changeName() - nameInfo[$nameInfo] - start"
        )

        val isSuccess = repeatUtil.waitFor { applyChangeName(nameInfo) }
        if (isSuccess == false) {
            history.e(tag, "error change name")
        } else {
            // if success - then wait for changes to get applied
            repeatUtil.waitFor { nameChecker(nameInfo.prevName) }
        }

        history.i(
            tag, "changeName() - nameInfo[$nameInfo] - end"
        )
    }

    companion object
}
