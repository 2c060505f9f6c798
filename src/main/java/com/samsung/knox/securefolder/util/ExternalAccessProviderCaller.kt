/*
 * One call with no arguments and no result, leaving how the multi-user uninstall runs to
 * implementations.
 */
package com.samsung.knox.securefolder.util

interface ExternalAccessProviderCaller {
    fun callUninstallMethodInMultiUser()
}
