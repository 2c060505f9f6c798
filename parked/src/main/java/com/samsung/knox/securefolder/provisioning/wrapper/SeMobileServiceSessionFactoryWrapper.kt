package com.samsung.knox.securefolder.provisioning.wrapper

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import androidx.picker.features.observable.e_2
import app.auth.remote.AuthService
import app.picker2.TargetDelegate
import errors.ServiceException
import handler.MainHandler
import logging.DebugLog
import app.connect.ConnectCallback
import app.connect.MobileServiceSession
import app.connect.ServiceBindManager
import app.connect.Session
import app.core.ServiceHolder
import support.ServiceSupport
import collections.iter.AppUtils
import java.util.concurrent.Executors

class SeMobileServiceSessionFactoryWrapper {

    fun getCachedGuid(session: Session): String {
        val mobileService = ServiceHolder(session)
        mobileService.logAuthEvent("getAuthInfo ")
        // The holder's secondary is assumed to be the MobileServiceSession built by getSession;
        // any other session type fails this cast.
        val serviceSession = mobileService.secondary as MobileServiceSession
        var op: TargetDelegate
        // An empty or null app id skips the registry lookup, and the result carries no auth data.
        if (!TextUtils.isEmpty(serviceSession.appId)) {
            try {
                // The registry is queried again in the else branch rather than reusing this
                // result.
                if (serviceSession.bindManager.getRegistry().getService(serviceSession) as AuthService? == null) {
                    mobileService.logAuthEvent("auth service is null ")
                    op = TargetDelegate(24, null)
                } else {
                    val bundle: Bundle? =
                        (serviceSession.bindManager.getRegistry().getService(serviceSession) as AuthService).getAuthInfo()
                    // Only the guid is kept; the other entries are read and dropped.
                    var authInfo: e_2? = null
                    // The object is created only when a listed key is present, so a bundle with
                    // none of these keys is handled like a null bundle.
                    if (bundle != null) {
                        if (bundle.containsKey("account_id")) {
                            authInfo = e_2(4)
                            bundle.getString("account_id")
                        }
                        if (bundle.containsKey("guid")) {
                            if (authInfo == null) {
                                authInfo = e_2(4)
                            }
                            authInfo.l = bundle.getString("guid")
                        }
                        if (bundle.containsKey("country_code")) {
                            if (authInfo == null) {
                                authInfo = e_2(4)
                            }
                            bundle.getString("country_code")
                        }
                        if (bundle.containsKey("mcc")) {
                            if (authInfo == null) {
                                authInfo = e_2(4)
                            }
                            bundle.getString("mcc")
                        }
                        if (bundle.containsKey("device_physical_address")) {
                            if (authInfo == null) {
                                authInfo = e_2(4)
                            }
                            bundle.getString("device_physical_address")
                        }
                        if (bundle.containsKey("is_email_authenticated")) {
                            if (authInfo == null) {
                                authInfo = e_2(4)
                            }
                            bundle.getBoolean("is_email_authenticated")
                        }
                        if (bundle.containsKey("is_name_authenticated")) {
                            if (authInfo == null) {
                                authInfo = e_2(4)
                            }
                            bundle.getBoolean("is_name_authenticated")
                        }
                        if (bundle.containsKey("is_account_disclaimer_agreed")) {
                            if (authInfo == null) {
                                authInfo = e_2(4)
                            }
                            bundle.getBoolean("is_account_disclaimer_agreed")
                        }
                    }
                    // Every failure path ends here or in the catches with code 24 and a null
                    // target.
                    if (authInfo == null) {
                        mobileService.logAuthEvent("getAuthInfo is null")
                        op = TargetDelegate(24, null)
                    } else {
                        op = TargetDelegate(24, authInfo)
                    }
                }
            } catch (e: RemoteException) {
                // Remote, null-pointer and service errors are logged and reduced to the same empty
                // result as a missing service.
                DebugLog.logException(e)
                op = TargetDelegate(24, null)
            } catch (e: NullPointerException) {
                DebugLog.logException(e)
                op = TargetDelegate(24, null)
            } catch (e: ServiceException) {
                DebugLog.logException(e)
                op = TargetDelegate(24, null)
            } catch (e: OutOfMemoryError) {
                // Out of memory is logged in split chunks under a fixed tag instead of through
                // logException; primary is assumed to be a String.
                for (line in DebugLog.splitMessage("OutOfMemoryError occurred " + mobileService.primary as String)) {
                    Log.v("SEMS-13.0.34_AuthApi", line)
                }
                op = TargetDelegate(24, null)
            }
        } else {
            mobileService.logAuthEvent("appId is null or empty")
            op = TargetDelegate(24, null)
        }
        val guid: String = (op.target as e_2).l
        return guid
    }

    fun getSession(context: Context, callback: ConnectCallback): Session {
        val serviceSet = HashSet<String>()
        serviceSet.clear()
        // AuthService is always requested; SocialService is added only when stand-alone support,
        // common readiness and common support all hold.
        serviceSet.add("AuthService")
        if (AppUtils.isSupportStandAlone(context) && ServiceSupport.isCommonReady(context) &&
            ServiceSupport.isCommonSupported(context)
        ) {
            serviceSet.add("SocialService")
        }
        // The meta-data lookups are made, but the session always uses the fixed app id.
        if (AppUtils.getMetaDataString(context.packageName, "com.samsung.android.mobileservice.AppId", context) == null) {
            AppUtils.getMetaDataString(context.packageName, "account_app_id", context)
        }
        DebugLog.debug("SeMobileServiceSessionFactory", "set your-app-id in factory")
        val mobileServiceSession = MobileServiceSession()
        val sessionServices = HashSet<String>()
        // The set is attached before it is filled, so the session sees the services added below
        // through the same instance.
        mobileServiceSession.services = sessionServices
        mobileServiceSession.serviceListener = null
        mobileServiceSession.resultListener = null
        // The handler is given the main looper, not the caller's thread.
        mobileServiceSession.handler = MainHandler(mobileServiceSession, Looper.getMainLooper(), 3)
        val applicationContext = context.applicationContext
        // Only the application context is kept, so the session does not hold on to the calling
        // activity.
        mobileServiceSession.context = applicationContext
        mobileServiceSession.callback = callback
        sessionServices.addAll(serviceSet)
        mobileServiceSession.appId = "your-app-id"
        // The flags are read again from the application context and passed to a new bind manager.
        mobileServiceSession.supportStandAlone = AppUtils.isSupportStandAlone(applicationContext)
        mobileServiceSession.commonReady = ServiceSupport.isCommonReady(applicationContext)
        val commonSupported = ServiceSupport.isCommonSupported(applicationContext)
        mobileServiceSession.commonSupported = commonSupported
        val supportStandAlone = mobileServiceSession.supportStandAlone
        val commonReady = mobileServiceSession.commonReady
        var bindManager: ServiceBindManager?
        // One bind manager per app id, shared between sessions.
        synchronized(ServiceBindManager::class.java) {
            val managers = ServiceBindManager.managers
            bindManager = managers.get("your-app-id") as ServiceBindManager?
            if (bindManager == null) {
                bindManager = ServiceBindManager("your-app-id", supportStandAlone, commonReady, commonSupported)
                managers.put("your-app-id", bindManager)
            }
        }
        mobileServiceSession.bindManager = bindManager
        // Each session gets its own cached thread pool, even when it shares a bind manager.
        mobileServiceSession.executor = Executors.newCachedThreadPool()
        DebugLog.debug("SeMobileServiceSessionFactory", "build " + serviceSet.toString())
        return mobileServiceSession
    }
}
