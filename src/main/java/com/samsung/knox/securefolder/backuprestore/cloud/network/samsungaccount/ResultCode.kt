/*
 * Gives names to the numeric result codes of the token and cloud calls, and get turns a raw code
 * back into its entry.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount

enum class ResultCode(val code: Int) {
    /**
     * get returns this for any code without a matching entry.
     */
    UNKNOWN_RESULT(-1),
    RESULT_SUCCESS(0),
    PROCESS_TIMEOUT(1),
    PREPARE_FAILED(2),
    BINDING_FAILED(3),

    ACCESS_TOKEN_RECEIVED(10),
    FAIL_HTTP(303),
    FAIL_JSON(304),
    FAIL_AUTHENTICATION(305),
    FAIL_SERVER_STORAGE_FULL(311),
    FAIL_FILE_IO(312),
    FAIL_SERVER_ERR(315),
    FAIL_RESOURCE_NOT_EXISTS(319),
    FAIL_HTTP_TIMEOUT(321),
    FAIL_AND_RETRY(322),
    SSL_ERROR(323),
    FAIL_NETWORK(324),
    CAL_PERMISSION_ERROR(325),
    IO_ERROR_CODE_EXCEPTION(327),
    FAIL_INVALID_REVISION(414),
    FAIL_SERVER_ERROR(415),
    FAIL_TIME_DIFFERENCE(416),
    FAIL_NO_DEVICE_UUID(417),
    FAIL_SOCKET_TIMEOUT(418),
    FAIL_UPLOAD_CHECK(419),
    FAILED_ACTIVATION(1005),
    COUNTRY_CODE_FAILED(1006),
    BAD_ACCESS_TOKEN(1007);


    companion object {
        /**
         * Scans the entries in declaration order and returns the first whose code matches; for
         * example, get(1007) gives BAD_ACCESS_TOKEN and get(999) gives UNKNOWN_RESULT.
         */
        fun get(code: Int) = values().firstOrNull {
            it.code == code
        } ?: UNKNOWN_RESULT
    }

}
