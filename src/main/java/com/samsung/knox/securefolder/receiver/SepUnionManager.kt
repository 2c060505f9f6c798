/*
 * A contract with one operation for registering pending intents.
 */
package com.samsung.knox.securefolder.receiver

interface SepUnionManager {
    fun registerPendingIntents()
}
