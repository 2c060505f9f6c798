/*
 * Holds one intent action string, used for sending or matching the container finish action.
 */
package com.samsung.knox.securefolder.common.constant

object TileConst {
    const val FINISH_CONTAINER = "com.samsung.knox.securefolder.INTENT_ACTION_CONTAINER_FINISH"
}
