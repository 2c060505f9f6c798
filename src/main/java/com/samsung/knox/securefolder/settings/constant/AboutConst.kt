/*
 * Constants for the About screen: XML tag names and result codes for an update check, update-check
 * and privacy policy URLs, style strings for page text in light and night modes, badge counts,
 * connectivity status codes, default mobile country and network codes, and sales code file paths.
 */
package com.samsung.knox.securefolder.settings.constant

object AboutConst {
    /**
     *  version update 관련 상수
     * */
    const val XML_TAG_APP_ID = "appId"
    const val XML_TAG_VERSION_NAME = "versionName"
    const val XML_TAG_VERSION_CODE = "versionCode"
    const val XML_TAG_RESULT_CODE = "resultCode"
    const val XML_TAG_RESULT_MSG = "resultMsg"

    /**
     * Global update-check endpoint, used as it is. Its China counterpart below is a format string
     * with a single %s host slot.
     */
    const val STUB_UPDATE_CHECK_URL = "https://stub.example/stub/stubUpdateCheck.as"
    // Host is filled in with the retrieved VAS URL
    const val STUB_UPDATE_CHECK_URL_CHINA = "https://%s/stub/stubUpdateCheck.as"

    const val STUB_UPDATE_VAS_URL_CHINA = "https://stub.example/getCNVasURL.as"
    const val STUB_API_SP_CN_VAS_VAL = "cnVasURL"
    const val STUB_API_SP_TIME_VAL = "cnVasTime"
    /**
     * Result codes share one Int space, and all of their values are distinct. Codes 0 to 4 run in
     * sequence, while a missing parameter sits apart at 1000.
     */
    const val RESULT_CODE_NOT_AVAILABLE = 0
    const val RESULT_CODE_NOT_NECESSARY_TO_UPDATE = 1
    const val RESULT_CODE_PARAMETER_MISSING = 1000
    const val RESULT_CODE_UPDATE_AVAILABLE = 2
    const val RESULT_CODE_NO_NETWORK = 3
    const val RESULT_CODE_NOT_REQUESTED = 4


    /**
     * policy 관련 상수
     * */
    const val PRIVACY_POLICY_DEFAULT_URL =
        "https://legal.example/contents/legal/global/default/globalpp.html"
    /**
     * Takes two positional string arguments in order. For example, formatting with kor and kor
     * gives the same address as PRIVACY_POLICY_KOR_URL.
     */
    const val PRIVACY_POLICY_FORMAT_URL =
        "https://legal.example/contents/legal/%1\$s/%2\$s/globalpp.html"
    const val PRIVACY_POLICY_KOR_URL =
        "https://legal.example/contents/legal/kor/kor/globalpp.html"

    /**
     * Normal-mode style block: grey #505050 text on a light #f2f2f2 background. The night variant
     * below uses #e0e0e0 text on #000000.
     */
    const val POLICY_RESULT_DATA =
        "<style type=\"text/css\">body{color: #505050; background-color: #f2f2f2;}\"></style>"

    const val POLICY_RESULT_DATA_ON_MODE_NIGHT =
        "<style type=\"text/css\">body{color: #e0e0e0; background-color: #000000;}\"></style>"

    /**
     * Badge 관련 상수
     * */
    const val REMOVE_BADGE_COUNT = 0
    const val UPDATE_BADGE_COUNT = 1

    /**
     * connectivity 관련 상수
     * */
    const val MAX_RETRY = 2
    /**
     * Status codes run from 2001 to 2009. The two error cases come first, then the transport types
     * from 2003 to 2008, and connection failure is last.
     */
    const val CONNECTIVITY_STATUS_CONNECTION_FAILED = 2009
    const val CONNECTIVITY_STATUS_CELLULAR = 2006
    const val CONNECTIVITY_STATUS_NET_CAPABILITY_DUN = 2007
    const val CONNECTIVITY_STATUS_WIFI = 2005
    const val CONNECTIVITY_STATUS_BLUETOOTH = 2003
    const val CONNECTIVITY_STATUS_ETHERNET = 2004
    const val CONNECTIVITY_STATUS_ERROR_NETWORK_CAPABILITIES = 2002
    const val CONNECTIVITY_STATUS_ERROR_ACTIVE_NETWORK = 2001
    const val CONNECTIVITY_STATUS_WIMAX = 2008
    /**
     * Country codes are three-digit strings and the network code is two digits. CountryNameMap
     * maps 460 to cn and 505 to au.
     */
    const val CHINA_MCC = "460"
    const val DEFAULT_MCC = "505"
    const val DEFAULT_MCC_PD = "000"
    const val DEFAULT_MNC = "00"
    const val PREFIX_SAMSUNG = "SAMSUNG-"


    /**
     * Two candidate paths for the sales code file: one under csc and an alternate under omc.
     */
    const val TARGET_PATH_CSC = "/system/csc/sales_code.dat"
    const val TARGET_PATH_CSC_ALTERNATE = "/system/omc/sales_code.dat"
}
