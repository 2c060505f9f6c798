/*
 * Suspendable contract to start a contacts backup; may throw IllegalStateException.
 */
package com.samsung.knox.securefolder.settings.viewmodel.backup

interface ContactsBackupAsUninstall {
  @Throws(IllegalStateException::class)
  suspend fun start()
}
