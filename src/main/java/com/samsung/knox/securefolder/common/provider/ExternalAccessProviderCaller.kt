/*
 * Interface with a single no-argument, no-result uninstall call for implementations to provide.
 */
package com.samsung.knox.securefolder.common.provider

interface ExternalAccessProviderCaller {
    fun callUninstallMethodInMultiUser()
}
