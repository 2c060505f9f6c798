/*
 * Gives request codes for RCP policy actions, plus extra keys, an action string and a service
 * name. The codes are all distinct: NOT_ASSIGNED is 0, REQ_STOP_SERVICE is -1 (written -0x0001),
 * and REQ_DEL through REQ_DEL_SF run from 1 to 4.
 */
package com.samsung.knox.securefolder.common.constant

object RCPConstants {
    const val NOT_ASSIGNED: Int = 0x0000

    // RCP Policy Action for RCP Container
    const val REQ_STOP_SERVICE: Int = -0x0001
    const val REQ_DEL: Int = 0x0001
    const val REQ_SYNC: Int = 0x0002
    const val REQ_DEL_FOTA: Int = 0x0003
    const val REQ_DEL_SF: Int = 0x0004

    const val RCP_POLICY_CHANGED_SECURE: String =
        "com.samsung.knox.securefolder.intent.action.RCP_POLICY_CHANGED_SECURE"

    const val KEY_DOWHAT: String = "doWhat"
    const val KEY_POLICY: String = "policy"
    const val KEY_SYNCER: String = "syncer"

    const val MUM_CONTAINER_RCP_POLICY_SERVICE: String = "mum_container_rcp_policy"
}
