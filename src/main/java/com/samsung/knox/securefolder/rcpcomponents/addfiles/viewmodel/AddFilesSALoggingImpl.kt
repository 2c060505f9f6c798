/*
 * Implements the add-files logging contract by sending each event to the shared SALogging service
 * under fixed codes.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel

import com.samsung.knox.securefolder.common.salogging.SALogging
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AddFilesSALoggingImpl : KoinComponent, AddFilesSALogging {

    /**
     * Resolved on first use; synchronized mode lets concurrent callers share one instance.
     */
    private val saLogging: SALogging by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    override fun addFilesCategoryEventLogging(detail: String) {
        // Only the category event carries a detail argument.
        saLogging.insertEventLog("200", "SFE2008", detail)
    }

    override fun cancelEventLogging() {
        saLogging.insertEventLog("200", "SFE2009")
    }

    override fun copyFilesEventLogging() {
        saLogging.insertEventLog("200", "SFE2010")
    }

    override fun moveFilesEventLogging() {
        saLogging.insertEventLog("200", "SFE2011")
    }
}
