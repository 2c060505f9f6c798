/*
 * Profile ids: PERSONAL is 1, and WORK is derived from it as 2.
 */
package com.samsung.knox.securefolder.settings.constant

object ProfileType {
    val PERSONAL = 1
    val WORK = PERSONAL + 1
}
