/*
 * Declares string getters for version, sales code, mobile country and network codes, model,
 * deployment state and update-check URL. Only getOneUiVersion may return null.
 */
package com.samsung.knox.securefolder.settings.util

interface GalaxyStoreStubParameterUtil {

    fun getSecureFolderLongVersion(): String

    fun getUpdateCheckUrl(): String

    fun getCustomerSalesCode(): String

    fun getMobileCountryCode(): String

    fun getMobileNetworkCode(): String

    fun getOneUiVersion(): String?

    fun getSdkVersion(): String

    fun getModelName(): String

    fun getPreDeployedState(): String
}
