package com.samsung.knox.securefolder.rcpcomponents.move.helper

import com.samsung.knox.securefolder.common.salogging.SALogging
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Implementation of FileOperationSALogging.
 */
class FileOperationSALoggingImpl(

) : KoinComponent, FileOperationSALogging {

    /**
     * An instance of SALogging used for logging file operation events.
     */
    private val saLogging: SALogging by inject()

    /**
     * Logs a file operation event with the provided event map.
     *
     * @param details The map containing event details to be logged.
     */
    override fun fileEventLogging(details: Map<String, String>) {
        // details must really be a HashMap; any other Map implementation makes this cast throw
        // ClassCastException.
        saLogging.insertEventLog("900", "SFE9001", details as HashMap<String, String>)
    }

    /**
     * Logs a cancel event for a file operation.
     */
    override fun cancelEventLogging() {
        // Cancel events carry no details map.
        saLogging.insertEventLog("900", "SFE9002")
    }

}
