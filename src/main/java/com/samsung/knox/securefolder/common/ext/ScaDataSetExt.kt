package com.samsung.knox.securefolder.common.ext

import scaconfig.ScaFileDataSet
import scacore.ScaDataSet

/**
 * Labels status, errorCode, message, filterId and descriptor for log output.
 */
fun ScaFileDataSet.string(): String {
    return "${ScaFileDataSet::class.simpleName}{ result[$status], rcode[$errorCode], rmsg[$message], filterId[$filterId], " +
            "parcelFileDescriptor[$descriptor] }"
}

fun ScaDataSet.string(): String {
    return "${ScaDataSet::class.simpleName}{ result[$status], rcode[$errorCode], rmsg[$message] }"
}
