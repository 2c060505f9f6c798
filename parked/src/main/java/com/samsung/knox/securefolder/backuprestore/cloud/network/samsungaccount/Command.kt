package com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount

/**
 * Definition of Command.
 *
 * Carrying information indicating the command type, and the request values.
 */
data class Command constructor(
    val commandId: String = "",
    val commandType: CommandType = CommandType.UNKNOWN_COMMAND,
    /* 'true' to request a new token. */
    val requestNewToken: Boolean = false,
    /* An access token which is expired. */
    val expiredAccessToken: AccessToken = AccessToken()
) {
    /**
     * commandId is left out, so commands that differ only by ID print the same; expiredAccessToken
     * prints through its own toString.
     */
    override fun toString(): String {
        return "Command{ " +
            "$commandType" +
            ", requestNewToken[$requestNewToken]" +
            ", $expiredAccessToken }"
    }
}
