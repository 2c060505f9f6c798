/*
 * Applies icon and name customizations by sending bundles through a cross-profile caller and, when
 * the caller reports success, saving the new value in CustomizeValues. Each change repeats through
 * repeatUtil.waitFor until the update call returns true. It then polls ApplicationInfoUtil until
 * the reported icon or name differs from the value seen before. Icon changes first render image
 * bytes with IconMaker from a request bundle, so the caller receives bytes rather than the raw
 * icon value. All dependencies, including every Bundle, come from Koin's global context.
 */
package com.samsung.knox.securefolder.launcher.customize

import android.os.Bundle
import com.samsung.knox.securefolder.common.customize.CustomizeHelper
import com.samsung.knox.securefolder.common.customize.CustomizeIcon
import com.samsung.knox.securefolder.common.customize.CustomizeName
import com.samsung.knox.securefolder.common.customize.CustomizeValues
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.ApplicationInfoUtil
import com.samsung.knox.securefolder.common.util.RepeatUtil
import com.samsung.knox.securefolder.launcher.provider.CustomizeCrossProfileCaller
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class CustomizeHelperImpl : KoinComponent, CustomizeHelper {

    private val tag = "CustomizeHelperImpl"

    private val history: History by inject(named("launcherHistory"))
    private val customizeCrossProfileCaller: CustomizeCrossProfileCaller by inject()
    private val customizeValues: CustomizeValues by inject()
    private val applicationInfo: ApplicationInfoUtil by inject()
    private val iconMaker: IconMaker by inject()

    /**
     * Shared by both change paths, for the update retries and for the polling that follows.
     */
    private val repeatUtil = RepeatUtil(100, 20)

    override suspend fun changeIcon(iconInfo: CustomizeIcon) {
        history.i(tag, "changeIcon() - iconInfo[$iconInfo] - start")
        // Captured before any update so the later poll can tell the new icon from the old. Reading
        // it after the update could already return the new icon, and the check would then never
        // see a difference.
        val prevIcon: ByteArray? = applicationInfo.getAppIcon()
        val result = repeatUtil.waitFor {
            applyChangeIcon(iconInfo)
        }
        if (!result) {
            history.e(tag, "error change icon")
        } else {
            // Wait until the launcher reports an icon different from the previous one
            repeatUtil.waitFor {
                iconChecker(prevIcon)
            }
        }
        history.i(tag, "changeIcon() - iconInfo[$iconInfo] - end")
    }

    override suspend fun changeName(nameInfo: CustomizeName) {
        history.i(tag, "changeName() - nameInfo[$nameInfo] - start")
        val result = repeatUtil.waitFor {
            applyChangeName(nameInfo)
        }
        if (!result) {
            history.e(tag, "error change name")
        } else {
            // Wait until the launcher reports a name different from the previous one
            repeatUtil.waitFor {
                nameChecker(nameInfo.prevName)
            }
        }
        history.i(tag, "changeName() - nameInfo[$nameInfo] - end")
    }

    private fun iconChecker(prevIcon: ByteArray?): Boolean {
        val currentIconArray: ByteArray? = applicationInfo.getAppIcon()
        history.d(
            tag,
            "iconChecker() - prevIcon size[${prevIcon?.size}], currentIconArray[${currentIconArray?.size}]"
        )
        // Kotlin's nullable contentEquals treats two nulls as equal, so null before and null now
        // counts as no change. Null before and a 1200-byte array now counts as changed.
        return !prevIcon.contentEquals(currentIconArray)
    }

    private fun nameChecker(prevName: String?): Boolean {
        val currentName = applicationInfo.getAppName()
        history.d(tag, "nameChecker() - prevName[$prevName], currentName[$currentName]")
        // Plain equality, so a null prevName paired with any non-null current name counts as a
        // change.
        return prevName != currentName
    }

    private fun applyChangeIcon(iconInfo: CustomizeIcon): Boolean {
        val result = customizeCrossProfileCaller.updateIcon(createIconBundle(iconInfo))
        if (result) {
            // The value is saved only after the cross-profile update returns true, so a failed
            // attempt leaves the saved icon untouched. newIconValue must be non-null here.
            customizeValues.setIcon(iconInfo.newIconValue!!)
        }
        history.i(
            tag,
            "applyChangeIcon() - call to crossProfileCaller() ${iconInfo.newIconValue} result : $result"
        )
        return result
    }

    private fun applyChangeName(nameInfo: CustomizeName): Boolean {
        val result = customizeCrossProfileCaller.updateName(createNameBundle(nameInfo))
        if (result) {
            // As with icons, the name is saved only after a successful update, and appName must be
            // non-null at this point.
            customizeValues.setAppName(nameInfo.appName!!)
        }
        history.i(
            tag,
            "applyChangeName() - call to crossProfileCaller() with appName : ${nameInfo.appName} result : $result"
        )
        return result
    }

    private fun createIconBundle(iconInfo: CustomizeIcon): Bundle {
        val bundle = getKoin().get<Bundle>()
        // The "app_icon" key holds the rendered bytes here, while the IconMaker request uses the
        // same key for the icon value string.
        bundle.putByteArray(
            "app_icon",
            iconMaker.getIcon(createIconMakerBundle(iconInfo))
        )
        return bundle
    }

    private fun createIconMakerBundle(iconInfo: CustomizeIcon): Bundle {
        val bundle = getKoin().get<Bundle>()
        // The "type" entry tells the receiver which change this request describes. Name requests
        // use "name_change" instead.
        bundle.putString("type", "icon_change")
        bundle.putString("app_icon", iconInfo.newIconValue)
        bundle.putString("app_name", iconInfo.appName)
        return bundle
    }

    private fun createNameBundle(nameInfo: CustomizeName): Bundle {
        val bundle = getKoin().get<Bundle>()
        bundle.putString("type", "name_change")
        bundle.putString("app_name", nameInfo.appName)
        return bundle
    }

    /**
     * Points inject() and get() at the app-wide Koin container rather than a scoped one.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    companion object
}
