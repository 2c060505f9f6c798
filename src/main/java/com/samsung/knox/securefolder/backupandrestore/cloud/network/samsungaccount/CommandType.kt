/*
 * Kinds of account token command, each with an integer code. UNKNOWN_COMMAND (-1) is the default
 * kind in Command.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount

enum class CommandType(private val value: Int) {
  UNKNOWN_COMMAND(-1),
  REQUEST_TOKEN(0),
  REQUEST_NEW_TOKEN(1),
  ACTIVATE(5);

  companion object
}
