/*
 * Builds a tab-indented text block giving the app name and the injected color and icon positions
 * for a status dump. Both collaborators are resolved lazily through Koin on the first call to
 * getStatusDump.
 */
package com.samsung.knox.launcher.dump

import com.samsung.knox.common.customize.CustomizeValues
import com.samsung.knox.common.debug.dump.StatusDump
import com.samsung.knox.common.util.ApplicationInfoUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CustomizeStatusDump : StatusDump, KoinComponent {

    private val applicationInfoUtil : ApplicationInfoUtil by inject()

    private val customizeValues : CustomizeValues by inject()

    /**
     * The result is four lines joined by the platform line separator: the "Customize : {" header,
     * a name line, an icon line holding both positions, and a closing brace.
     */
    override fun getStatusDump(): String {
        val lineSeparator: String = System.lineSeparator()
        return "\tCustomize : {" + lineSeparator +
            "\t\tname : { " + applicationInfoUtil.appName + " }" +
            System.lineSeparator() +
            "\t\ticon : { " +
                "color : ${customizeValues.colorPosition}, " +
                "icon : ${customizeValues.iconPosition} }" +
            System.lineSeparator() +
            "\t}"
    }

}
