/*
 * Suspending contract that turns a Command into AuthData and returns it directly instead of
 * reporting through a listener.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount

interface RequestTokenTask {
  suspend fun requestToken(command: Command): AuthData
}
