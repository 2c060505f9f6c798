/*
 * Bundles a user id, access token and country code for cloud requests, and picks the server base
 * URL. The raw id and token strings are wrapped in UserId and AccessToken, whose own checks decide
 * isValidData. baseUrl first reads the server setting from ObneNo, and only when that resolves to
 * the CountryCode entry does countryCode choose the URL.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount

import com.samsung.knox.securefolder.common.constant.SamsungCloudServerUrl
import com.samsung.knox.securefolder.debug.ObneNo

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AuthData(
    userId: String = "",
    accessToken: String = "",
    val countryCode: String = "",
    var resultCode: ResultCode = ResultCode.UNKNOWN_RESULT
) : KoinComponent
{
    private val obneNo: ObneNo by inject()

    val userId: UserId = UserId(userId)
    val accessToken: AccessToken = AccessToken(accessToken)

    companion object
    {
        private const val USER_ID_PARAM = "uid"
        private const val ACCESS_TOKEN_PARAM = "access_token"
        private const val CHN = "CHN"
        private const val CN = "cn"
    }

    fun isValidData() = isValidUserId() && isValidAccessToken()

    fun isValidUserId() = userId.isValid()

    fun isValidAccessToken() = accessToken.isValid()

    // Example: if the setting maps to CountryCode and countryCode is "cn" or "CHN", the China URL
    // is returned, while "US" gives Global. Matching is case-sensitive, so "Cn" also falls to
    // Global.
    fun baseUrl() = when(val serverUrl = getServerUrlFromObneNo())
    {
        SamsungCloudServerUrl.CountryCode -> getServerUrlFromCountryCode()
        else -> serverUrl.url
    }

    private fun getServerUrlFromObneNo() = SamsungCloudServerUrl[obneNo.samsungCloudServerUrl]

    private fun getServerUrlFromCountryCode() = when(countryCode)
    {
        CHN, CN -> SamsungCloudServerUrl.China.url
        else -> SamsungCloudServerUrl.Global.url
    }

    // Builds "uid=<id>&access_token=<token>" with neither value URL-encoded.
    fun getApiParams(): String
    {
        val apiParams = StringBuilder()

        apiParams.append(USER_ID_PARAM)
        apiParams.append("=")
        apiParams.append(userId.id)

        apiParams.append("&")

        apiParams.append(ACCESS_TOKEN_PARAM)
        apiParams.append("=")
        apiParams.append(accessToken.token)

        return apiParams.toString()
    }

    override fun toString(): String
    {
        return "AuthData{ $userId, $accessToken, countryCode[$countryCode], resultCode[$resultCode] }"
    }
}
