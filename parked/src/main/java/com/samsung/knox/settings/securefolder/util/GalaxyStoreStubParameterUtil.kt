/*
 * Declares the values a Galaxy Store stub request needs: the update-check URL plus device,
 * version, SDK and network codes.
 */
package com.samsung.knox.settings.securefolder.util

interface GalaxyStoreStubParameterUtil {
    val updateCheckUrl: String
    val customerSalesCode: String
    val modelName: String
    val secureFolderLongVersion: String
    val preDeployedState: String
    val sdkVersion: String
    val mobileCountryCode: String
    val mobileNetworkCode: String
}
