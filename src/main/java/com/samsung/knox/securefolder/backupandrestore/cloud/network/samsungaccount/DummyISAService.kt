/*
 * No-op AccessTokenService that binds to nothing. Registration returns an empty string, and every
 * request or unregister call returns false, so callers get a service that always fails instead of
 * a null one.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount

import android.os.Bundle
import android.os.IBinder

import aidl.AccessTokenCallback
import aidl.AccessTokenService

import org.koin.core.component.KoinComponent

class DummyISAService : AccessTokenService, KoinComponent {

  override fun asBinder(): IBinder? {
    return null
  }

  override fun registerCallback(
    clientID: String,
    clientSecret: String,
    packageName: String,
    callback: AccessTokenCallback
  ): String? {
    return ""
  }

  override fun requestAccessToken(requestID: Int, registrationCode: String?, data: Bundle): Boolean {
    return false
  }

  override fun unregisterCallback(registrationCode: String?): Boolean {
    return false
  }
}
