/*
 * Builds a text block describing the launcher's customization: the app name, plus the color and
 * icon positions read from the injected customize values. Both dependencies resolve lazily from
 * the global Koin context the first time getStatusDump runs.
 */
package com.samsung.knox.securefolder.launcher.dump

import com.samsung.knox.securefolder.common.customize.CustomizeValues
import com.samsung.knox.securefolder.common.debug.dump.StatusDump
import com.samsung.knox.securefolder.common.helper.ApplicationInfoUtil
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class CustomizeStatusDump : StatusDump, KoinComponent {

    override fun getKoin(): Koin = GlobalContext.get()

    private val customizeValues: CustomizeValues by inject()
    private val applicationInfoUtil: ApplicationInfoUtil by inject()

    override fun getStatusDump(): String {

        val nl = System.lineSeparator()
        val customizeName = applicationInfoUtil.getAppName()
        val colorMask = customizeValues.colorPosition
        val iconMask = customizeValues.iconPosition

        // The block is tab-indented, with a name line and then a line such as "icon : { color : 2,
        // icon : 5 }" for those two positions.
        return "\tCustomize : {$nl" +
                "\t\tname : { $customizeName }$nl" +
                "\t\ticon : { color : $colorMask, icon : $iconMask }$nl" +
                "\t}"
    }
}
