/*
 * Builds a mobile-service session and reads the cached account GUID through it. getSession picks
 * the services to request from device, SIM and account state, and resolves the app id from
 * manifest meta-data. It then fills a MobileServiceSessionImpl and attaches a
 * ServiceConnectionManager shared per app id. getCachedGuid expects that session after it has
 * connected: it checks the session type, that every required service was added, the connection
 * state and the AuthApi version. It then asks the auth service proxy for its auth info bundle and
 * returns the guid read from it; failures inside that call become an ApiResult with no value.
 */
package com.samsung.knox.securefolder.common.wrapper

import android.content.Context
import android.os.Looper
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import api.AuthApiContext
import auth.AuthInfo
import auth.AuthService
import auth.AuthServiceProxy
import device.DeviceUtils
import environment.EnvironmentChecker
import exception.NotConnectedException
import exception.NotSupportedApiException
import log.ServiceLogger
import result.ApiResult
import session.ConnectionCallback
import session.MobileServiceSession
import session.MobileServiceSessionImpl
import session.ServiceConnectionManager
import session.SessionHandler
import java.util.concurrent.Executors

class SeMobileServiceSessionFactoryWrapper {
    fun getSession(context: Context, callback: ConnectionCallback): MobileServiceSession {
        // Service names this session will request; AuthService is always included.
        val serviceSet = HashSet<String>()
        serviceSet.clear()
        serviceSet.add("AuthService")

        // The social service is only requested when all device conditions hold
        if (DeviceUtils.isChineseCommonDevice(context) &&
            EnvironmentChecker.hasSim(context) &&
            EnvironmentChecker.isAccountAvailable(context)
        ) {
            serviceSet.add("SocialService")
        }
        // Without either meta-data entry the built-in id stays in use.
        val appId = DeviceUtils.getMetaDataString(context, context.packageName, "com.samsung.android.mobileservice.AppId")
            ?: DeviceUtils.getMetaDataString(context, context.packageName, "account_app_id")
            ?: "YOUR_APP_ID"

        ServiceLogger.debug("SeMobileServiceSessionFactory", "set YOUR_APP_ID in factory")

        // Fields are filled in place. The requested names are copied into connectedServiceSet,
        // which the session already references, so getCachedGuid later checks against exactly
        // these names.
        val session = MobileServiceSessionImpl()
        val connectedServiceSet = HashSet<String>()
        session.serviceNames = connectedServiceSet
        session.serviceConnection = null
        session.versionExchangeInfo = null
        // The handler is bound to the main looper, so session messages are handled on the main
        // thread.
        session.handler = SessionHandler(session, Looper.getMainLooper(), 0)
        // The application context is stored instead of the caller's context, so the session is not
        // tied to the lifetime of the caller's component.
        val applicationContext = context.applicationContext
        session.context = applicationContext
        session.connectionCallback = callback
        connectedServiceSet.addAll(serviceSet)
        session.appId = appId
        // Device, SIM and account state are read again and stored on the session; getCachedGuid
        // relies on the stored SIM and account values, so they reflect the state at creation time.
        session.isChineseCommonDevice = DeviceUtils.isChineseCommonDevice(applicationContext)
        session.hasSim = EnvironmentChecker.hasSim(applicationContext)
        session.isAccountAvailable = EnvironmentChecker.isAccountAvailable(applicationContext)
        val isAccountAvailable = session.isAccountAvailable
        val isChineseCommonDevice = session.isChineseCommonDevice
        val hasSim = session.hasSim

        // One connection manager is shared per app id
        val connectionManager = synchronized(ServiceConnectionManager::class.java) {
            val instances = ServiceConnectionManager.instances
            var manager = instances[appId] as ServiceConnectionManager?
            if (manager == null) {
                manager = ServiceConnectionManager(appId, isChineseCommonDevice, hasSim, isAccountAvailable)
                instances[appId] = manager
            }
            manager
        }
        session.connectionManager = connectionManager
        // Each session gets its own cached thread pool for running callbacks.
        session.callbackExecutor = Executors.newCachedThreadPool()

        ServiceLogger.debug("SeMobileServiceSessionFactory", "build $serviceSet")
        return session
    }

    /**
     * Throws NotConnectedException for a session of another type or one that is not connected.
     * Throws NotSupportedApiException when a required service was not added or the AuthApi version
     * is 0 or less.
     */
    fun getCachedGuid(session: MobileServiceSession): String {
        val apiLog = AuthApiContext()
        val authResponse: ApiResult
        if (session !is MobileServiceSessionImpl) {
            ServiceLogger.error("AuthApi", "Session is invalid ${ServiceLogger.describe(session)}")
            throw NotConnectedException("Session is not connected! After connection callback called, new this api class!")
        }

        apiLog.session = session
        apiLog.sessionDescription = ServiceLogger.describe(session)
        apiLog.log("AuthApi")

        // Mirrors the service choice in getSession: the device check runs again, but SIM and
        // account use the flags stored on the session. If all three hold, both services must be in
        // the session's set, otherwise only AuthService.
        val requireServices = if (
            DeviceUtils.isChineseCommonDevice(session.context) && session.hasSim && session.isAccountAvailable
        ) {
            arrayOf("AuthService", "SocialService")
        } else {
            arrayOf("AuthService")
        }

        for (serviceName in requireServices) {
            if (!session.serviceNames.contains(serviceName)) {
                ServiceLogger.error("AuthApi", "Not added service ${ServiceLogger.describe(session)}")
                throw NotSupportedApiException("$serviceName is not added service. Before new this api class, you must add this service name on session!")
            }
        }

        if (!session.isConnected()) {
            ServiceLogger.error("AuthApi", "Session is not connected ${ServiceLogger.describe(session)}")
            throw NotConnectedException("Session is not connected! After connection callback called, new this api class!")
        } else {
            // ----- Version check -----
            val versionExchangeInfo = session.versionExchangeInfo ?: run {
                ServiceLogger.error("SeMobileServiceSession", "getVersionExchangeInfoOnSession: mVersionExchangeInfo is null")
                session.connectionManager.versionExchangeInfo
            }
            val versionMap = versionExchangeInfo.apiVersions

            // API component check
            val version = if (versionMap.containsKey("AuthApi")) versionMap["AuthApi"] as Int else 0
            val isSupported = version > 0
            if (!isSupported) {
                ServiceLogger.error("AuthApi", "Api component is not supported. ${ServiceLogger.describe(session)}")
                throw NotSupportedApiException("AuthApi is not supported")
            }
            // ----- Version check -----

            apiLog.log("getAuthInfo ")
            val authSession = apiLog.session as MobileServiceSessionImpl
            // A null or empty app id skips the service call and yields a result with no value.
            if (TextUtils.isEmpty(authSession.appId)) {
                apiLog.log("appId is null or empty")
                authResponse = ApiResult(1, null)
            } else {
                // The try is used as an expression: null pointers, remote failures, lost
                // connections and out-of-memory errors are logged and turned into a result with no
                // value instead of propagating.
                authResponse = try {
                    // The registry is queried twice: once to test for a missing auth service, then
                    // again for the proxy that makes the call.
                    if (authSession.connectionManager.getServiceRegistry().getService(authSession) as AuthService? == null) {
                        apiLog.log("auth service is null ")
                        ApiResult(1, null)
                    } else {
                        val bundle = (authSession.connectionManager.getServiceRegistry()
                            .getService(authSession) as AuthServiceProxy).getAuthInfo()
                        var authInfo: AuthInfo? = null
                        // An AuthInfo is created as soon as any recognised key is present, so a
                        // bundle holding only mcc still yields a non-null AuthInfo whose guid was
                        // never set.
                        if (bundle != null) {
                            if (bundle.containsKey("account_id")) {
                                authInfo = AuthInfo(0)
                                bundle.getString("account_id")
                            }
                            if (bundle.containsKey("guid")) {
                                if (authInfo == null) {
                                    authInfo = AuthInfo(0)
                                }
                                authInfo.guid = bundle.getString("guid")
                            }
                            if (bundle.containsKey("country_code")) {
                                if (authInfo == null) {
                                    authInfo = AuthInfo(0)
                                }
                                bundle.getString("country_code")
                            }
                            if (bundle.containsKey("mcc")) {
                                if (authInfo == null) {
                                    authInfo = AuthInfo(0)
                                }
                                bundle.getString("mcc")
                            }
                            if (bundle.containsKey("device_physical_address")) {
                                if (authInfo == null) {
                                    authInfo = AuthInfo(0)
                                }
                                bundle.getString("device_physical_address")
                            }
                            if (bundle.containsKey("is_email_authenticated")) {
                                if (authInfo == null) {
                                    authInfo = AuthInfo(0)
                                }
                                bundle.getBoolean("is_email_authenticated")
                            }
                            if (bundle.containsKey("is_name_authenticated")) {
                                if (authInfo == null) {
                                    authInfo = AuthInfo(0)
                                }
                                bundle.getBoolean("is_name_authenticated")
                            }
                            if (bundle.containsKey("is_account_disclaimer_agreed")) {
                                if (authInfo == null) {
                                    authInfo = AuthInfo(0)
                                }
                                bundle.getBoolean("is_account_disclaimer_agreed")
                            }
                        }
                        if (authInfo == null) {
                            apiLog.log("getAuthInfo is null")
                            ApiResult(1, null)
                        } else {
                            // Both outcomes carry code 1; only the value tells a found AuthInfo
                            // from none.
                            ApiResult(1, authInfo)
                        }
                    }
                } catch (ne: NullPointerException) {
                    ServiceLogger.logException(ne)
                    ApiResult(1, null)
                } catch (se: RemoteException) {
                    ServiceLogger.logException(se)
                    ApiResult(1, null)
                } catch (e: NotConnectedException) {
                    ServiceLogger.logException(e)
                    ApiResult(1, null)
                } catch (oe: OutOfMemoryError) {
                    // On OutOfMemoryError the message is split into log lines and written at
                    // verbose level, instead of going through logException.
                    val buffer = ServiceLogger.toLogLines("OutOfMemoryError occurred " + apiLog.sessionDescription)
                    for (tmpLog in buffer) {
                        Log.v("SEMS-13.0.34_AuthApi", tmpLog)
                    }
                    ApiResult(1, null)
                }
            }
        }

        return (authResponse.value as AuthInfo).guid
    }
}
