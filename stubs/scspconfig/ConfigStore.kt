// Stand-in for the cloud SDK's configuration store. Its default URL is where the backup API is
// called: the system property "securefolder.cloud.url" when set (the local stand-in server, see
// stubs/cloudserver), else the cloud address the app's main version carries in
// common.constant.SamsungCloudServerUrl.Global.
package scspconfig

enum class ConfigKey { defaultUrl }

class ConfigValue(val defaultUrl: String)

object ConfigStore {
    const val URL_PROPERTY = "securefolder.cloud.url"

    @JvmStatic
    fun get(key: ConfigKey): ConfigValue =
        ConfigValue(System.getProperty(URL_PROPERTY) ?: com.samsung.knox.securefolder.common.constant.SamsungCloudServerUrl.Global.url)
}
