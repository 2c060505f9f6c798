/*
 * Reads and writes the secure folder's name and image value in the "secure" settings namespace
 * through SettingsWrapper, and logs every result to the launcher history. The name and icon are
 * read and the icon is written under the main user, while the name is also written under the
 * calling user and into a preference. Color and icon positions are not stored separately: each
 * read fetches the image value again, converts it with OldIconConverter and splits it on
 * underscores.
 */
package com.samsung.knox.securefolder.launcher.customize

import com.samsung.knox.securefolder.common.customize.CustomizeValues
import com.samsung.knox.securefolder.common.customize.OldIconConverter
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.error.NoDefinitionFoundException
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class CustomizeValuesImpl : KoinComponent, CustomizeValues {
    companion object

    private val tag = "CustomizeValuesImpl"
    override fun getKoin(): Koin = GlobalContext.get()

    private val history: History by inject(qualifier = named("launcherHistory"))
    private val settingsWrapper: SettingsWrapper by inject()
    private val customizePref: Preference by inject(qualifier = named("customizePref"))
    /**
     * Both user ids resolve on first use and then stay fixed for this instance's lifetime.
     */
    private val myUserId: Int by lazy { get<UserHandleWrapper>().semGetMyUserId() }
    private val mainUserId: Int by lazy { get<UserManagerWrapper>().mainUserId }

    override fun getNameFromSettingsWrapper(): String {
        // The !! throws NullPointerException when no name is stored, whereas the icon getter falls
        // back to an empty string.
        val result: String = settingsWrapper
            .getStringForUser("secure_folder_name", mainUserId, "secure")!!

        history.i(
            tag, "getNameFromSettingsWrapper result : $result"
        )
        return result
    }

    override fun setIcon(iconValue: String) {
        val result = settingsWrapper
            .putStringForUser("secure_folder_image_name", iconValue, mainUserId, "secure")

        history.i(
            tag,
            "setIcon($iconValue) SettingsWrapper result : $result"
        )
    }

    override fun setAppName(name: String) {
        val result = settingsWrapper
            .putStringForUser("secure_folder_name", name, mainUserId, "secure")

        history.i(
            tag,
            "setAppName($name) SettingsWrapper result : $result"
        )

        // The same name is written again for the calling user, which may differ from the main
        // user.
        val result2 = settingsWrapper
            .putStringForUser("secure_folder_name", name, myUserId, "secure")

        history.i(
            tag,
            "setAppName($name) SettingsWrapper result : $result2"
        )

        try {
            customizePref.setString("app_name", name ?: "")
        } catch (e: NoDefinitionFoundException) {
            history.e(
                tag,
                "setAppName() - occur Exception[${e.message}]"
            )
            history.t(e)
        }
    }

    override fun getIconFromSettingsWrapper(): String {
        val result: String = settingsWrapper
            .getStringForUser("secure_folder_image_name", mainUserId, "secure") ?: ""

        history.i(
            tag, "getIconFromSettingsWrapper result : $result"
        )

        return result
    }

    private fun parseValueFromIconValue(index: Int) : Int {
        val iconValue = getIconFromSettingsWrapper()
        // Returns 0 if there is no icon value
        if (iconValue.isEmpty()) return 0

        val convertedIconValue = OldIconConverter().convert(iconValue)
        val values = convertedIconValue.split("_")
        // For a converted value of "3_7", index 0 gives 3 and index 1 gives 7. A part that is not
        // a number throws NumberFormatException, and fewer than index+1 parts throws
        // IndexOutOfBoundsException.
        return values[index].toInt()
    }

    override val colorPosition: Int get() = parseValueFromIconValue(0)

    override val iconPosition: Int get() = parseValueFromIconValue(1)
}
