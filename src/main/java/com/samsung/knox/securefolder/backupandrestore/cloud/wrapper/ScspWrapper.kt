/*
 * Puts SCSP setup, default domain lookup, token reading and refresh, and sign-out behind one
 * interface.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.wrapper

import scsp.ScspSuppliers

interface ScspWrapper {
    fun getScspDefaultDomain(): String?
    fun getToken(): String?
    fun refreshToken()
    fun setUp(appId: String, scspSuppliers: ScspSuppliers)
    fun signOut()
}
