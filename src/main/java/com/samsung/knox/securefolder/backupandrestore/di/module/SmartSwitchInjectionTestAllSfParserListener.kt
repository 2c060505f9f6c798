/*
 * Do-nothing AllSfParserListener passed to the AllSfParser factory in SmartSwitchModule's
 * injection test.
 */
package com.samsung.knox.securefolder.backupandrestore.di.module

import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.AllSfParserListener

class SmartSwitchInjectionTestAllSfParserListener : AllSfParserListener {
    override fun onSuccess() {}
}
