package com.samsung.knox.securefolder.common.ext

import nd.b_2
import od.a_2

/**
 * Labels a through e for log output.
 */
fun a_2.string(): String {
    return "${a_2::class.simpleName}{ result[$a], rcode[$b], rmsg[$c], filterId[$d], " +
            "parcelFileDescriptor[$e] }"
}

fun b_2.string(): String {
    return "${b_2::class.simpleName}{ result[$a], rcode[$b], rmsg[$c] }"
}
