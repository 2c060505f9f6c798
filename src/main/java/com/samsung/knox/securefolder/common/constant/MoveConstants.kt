/*
 * Defines string keys for move targets and source and destination container ids, and
 * NOT_ASSIGNED_CONTAINER_ID is the negative sentinel -1.
 */
package com.samsung.knox.securefolder.common.constant

object MoveConstants {
    const val TARGET_ID = "targetId"
    const val MOVE_TO_SECURE_FOLDER = "moveToSecureFolder"
    const val MOVE_TO_PERSONAL = "moveToPersonal"
    
    // Container ID keys
    const val DESTINATION_CONTAINER_ID = "destContainerId"
    const val SOURCE_CONTAINER_ID = "srcContainerId"
    
    // Default container ID
    const val NOT_ASSIGNED_CONTAINER_ID = -1
}
