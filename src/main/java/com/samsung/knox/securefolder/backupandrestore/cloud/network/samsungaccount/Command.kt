/*
 * Describes one token request: an id, a command kind, whether a new token is wanted, and the token
 * known to have expired. equals and hashCode compare commands by all four fields.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount

class Command(
  val commandId: String = "",
  private val commandType: CommandType = CommandType.UNKNOWN_COMMAND,
  val requestNewToken: Boolean = false,
  val expiredAccessToken: AccessToken = AccessToken()
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Command) return false

    if (commandId != other.commandId) return false
    if (commandType != other.commandType) return false
    if (requestNewToken != other.requestNewToken) return false
    // AccessToken does not override equals, so this line compares token instances by identity, not
    // by token text.
    if (expiredAccessToken != other.expiredAccessToken) return false

    return true
  }

  override fun hashCode(): Int {
    var result = commandId.hashCode()
    result = 31 * result + commandType.hashCode()
    result = 31 * result + requestNewToken.hashCode()
    result = 31 * result + expiredAccessToken.hashCode()
    return result
  }

  /**
   * commandId is left out of the printed form.
   */
  override fun toString(): String {
    return "Command{ $commandType, requestNewToken[$requestNewToken], $expiredAccessToken }"
  }
}
