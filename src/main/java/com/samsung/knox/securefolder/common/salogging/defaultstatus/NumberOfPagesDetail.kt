/*
 * Maps page counts up to 5 to their digits; 7 becomes "More than 5".
 */
package com.samsung.knox.securefolder.common.salogging.defaultstatus

object NumberOfPagesDetail {

    fun get(pageCount: Int): String =
        if (pageCount <= 5) {
            pageCount.toString()
        } else {
            "More than 5"
        }

}
