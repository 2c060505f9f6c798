/*
 * Declares two lookups, getAppCid and getCid, each returning a CID string.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount

interface CidUtil
{
    fun getAppCid(): String
    fun getCid(): String
}
