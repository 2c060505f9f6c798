/*
 * Fetches a device-specific block list and the user's cloud storage quota through a Retrofit API
 * client built from the constructor's base URL. The client and every injected helper are resolved
 * lazily, the helpers through the global Koin context. getBlockList sends country, model and ctid
 * as query values, plus auth headers and a policy request body, then unwraps the response step by
 * step. getCloudStorageInfo runs on the IO dispatcher, sends only the user id and access token as
 * headers, and returns the body. Both methods throw IOException on any status other than 200.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network

import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.util.device.DeviceUtil
import com.samsung.knox.common.util.device.SemSystemPropertiesUtil
import com.samsung.knox.securefolder.backupandrestore.cloud.constant.SamsungAccountAuthConst
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.CloudStorageInfo
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.PolicyListRequest
import com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount.AuthData
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import java.io.IOException

class CommonCloudApiHelperImpl(baseUrl: String) :
    KoinComponent,
    CommonCloudApiHelper {
    /**
     * Each injected field is resolved on first read through the Koin instance that getKoin
     * returns, not at construction.
     */
    private val networkModule: NetworkModule by inject()
    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()
    private val deviceUtil: DeviceUtil by inject()
    private val cloudHeader: CloudHeader by inject()
    private val dispatcherProvider: DispatcherProvider by inject()

    /**
     * Created once on first access, so the base URL is fixed at construction and no client exists
     * until one of the API methods runs.
     */
    private val commonCloudApi: CommonCloudAPI by lazy {
        createCommonCloudApi(baseUrl)
    }

    private fun createCommonCloudApi(baseUrl: String): CommonCloudAPI {
        return networkModule
            .createCommonRetrofit(baseUrl)
            .create(CommonCloudAPI::class.java)
    }

    /**
     * The body carries the device's initial SDK version and names both list kinds, but
     * getBlockList reads back only the blocklist.
     */
    private fun createPolicyListRequest(): PolicyListRequest {
        return PolicyListRequest(
            deviceUtil.initSdkVersion,
            listOf("black list", "white list")
        )
    }

    /**
     * ctid is passed through unchanged, so ctid "abc" yields three entries: the country code, the
     * device model and ctid=abc.
     */
    private fun createQueryMap(ctid: String): Map<String, String> =
        mapOf(
            "country" to semSystemPropertiesUtil.countryISOCode,
            "model" to deviceUtil.deviceModel,
            "ctid" to ctid
        )

    /**
     * Neither caller here passes size, so headers are always built from the auth data and
     * SECURE_CID alone.
     */
    private fun getHeaders(
        authData: AuthData,
        size: String? = null,
    ): Map<String, String> = cloudHeader.createHeaders(authData, SamsungAccountAuthConst.SECURE_CID, size)

    override suspend fun getBlockList(authData: AuthData, ctid: String): List<String> {
        val queryMap = createQueryMap(ctid)
        val response =
            commonCloudApi.getPolicyList(
                getHeaders(authData),
                queryMap,
                createPolicyListRequest()
            )

        // Only 200 counts as success, so any other 2xx status also throws; the error body may be
        // absent, leaving null in the message.
        if (response.raw().code != 200) {
            val errorMessage = response.errorBody()?.string()
            throw IOException(
                "getBlockList() - can't not setMeta " +
                    "data, errorMessage[$errorMessage]"
            )
        }

        // These checks throw IllegalStateException rather than IOException, so a caller that
        // catches only IOException will not stop them.
        val body = checkNotNull(response.body()) {
            "getBlockList() - response body is null!"
        }

        val app = checkNotNull(body.app) {
            "getBlockList() - response app is null!"
        }

        val blocklist = checkNotNull(app.blocklist) {
            "getBlockList() - response blocklist is null!"
        }

        // Names keep the server's order and any duplicates; an empty blocklist gives an empty
        // list.
        return blocklist.map { it.name }
    }

    override suspend fun getCloudStorageInfo(authData: AuthData): CloudStorageInfo? =
        withContext(dispatcherProvider.io) {
            val headers =
                HashMap<String, String>().apply {
                    put("uid", authData.userId.id)
                    put("access_token", authData.accessToken.token)
                }

            val response =
                commonCloudApi.getQuotaDetails(
                    "<CLOUD_APP_ID>",
                    headers
                )

            val responseCode: Int = response.raw().code

            // A 200 response can still have a null body, which the nullable return type passes on.
            if (responseCode == 200) {
                response.body()
            } else {
                val errorMessage = response.errorBody()?.string()
                throw IOException(
                    "getCloudStorageInfo() - unexpected http response code[$responseCode]," +
                        " error message[$errorMessage]"
                )
            }
        }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    companion object
}
