package com.samsung.knox.securefolder.provisioning.helper

import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import app.connect.ConnectCallback
import app.connect.MobileServiceSession
import app.connect.PackageReceiver
import app.connect.Session
import app.debug.DebugLog
import app.status.StatusCodes
import app.util.ServiceUtils
import collections.iter.AppUtils
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.provisioning.wrapper.SeMobileServiceSessionFactoryWrapper
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SemsManagerImpl(private val callback: SamsungAccountTaskCallback) : SemsManager, ConnectCallback, KoinComponent {

    private val tag = "SemsManagerImpl"

    private val context: Context by inject()
    private val history: History by inject(qualifier = named("provisioningHistory"))
    private val sessionFactoryWrapper: SeMobileServiceSessionFactoryWrapper by inject()
    private val obneNo: ObneNo by inject()
    /**
     * Created on first use with this object as the callback, so the session's results reach
     * onSuccess and onFailure here.
     */
    private val session: Session by lazy {
        sessionFactoryWrapper.getSession(context = context, callback = this@SemsManagerImpl)
    }
    private val dispatcherProvider: DispatcherProvider by inject()

    override suspend fun requestCachedGuid() {
        withContext(dispatcherProvider.default) {
            // The factory must return a MobileServiceSession, or this cast throws
            // ClassCastException.
            val mobileServiceSession = session as MobileServiceSession
            DebugLog.info("SeMobileServiceSession", "connect " + DebugLog.describe(mobileServiceSession))
            val sessionContext = mobileServiceSession.context
            mobileServiceSession.isSesInstalled = ServiceUtils.isSesInstalled(sessionContext)
            mobileServiceSession.isSesEnabled = ServiceUtils.isSesEnabled(sessionContext)
            DebugLog.debug(
                "SeMobileServiceSession",
                "SESInstalled:" + mobileServiceSession.isSesInstalled + ", SESEnabled:" + mobileServiceSession.isSesEnabled
            )
            // 1: agent available, 2: agent not installed, 3: agent installed but disabled
            val status = if (mobileServiceSession.accountOnly) {
                if (AppUtils.isSupported(sessionContext)) {
                    val packageManager = sessionContext.packageManager
                    try {
                        // Only the package's presence matters here. NameNotFoundException is the
                        // path to status 2.
                        packageManager.getPackageInfo("com.osp.app.signin", PackageManager.GET_ACTIVITIES)
                        1
                    } catch (e: PackageManager.NameNotFoundException) {
                        DebugLog.info("SeMobileService", "Samsung Account Agent not installed")
                        2
                    }
                } else {
                    2
                }
            } else if (mobileServiceSession.isSesInstalled) {
                if (!mobileServiceSession.isSesEnabled) 3 else 1
            } else {
                2
            }
            if (status != 1) {
                val errorCode = StatusCodes.toErrorCode(status)
                val handler = mobileServiceSession.handler
                // Any pending message 100 is dropped before message 2 is posted with the error
                // code as arg1.
                handler.removeMessages(100)
                handler.sendMessage(handler.obtainMessage(2, errorCode, 0))
                DebugLog.info(
                    "SeMobileServiceSession",
                    "MobileService agent is not installed, errorCode:" + StatusCodes.toErrorCode(status) + " : " +
                        DebugLog.describe(mobileServiceSession)
                )
            } else {
                // The receiver is registered at most once per session. onFailure unregisters it
                // and sets it back to null, so a later request registers it again.
                if (mobileServiceSession.packageReceiver == null) {
                    DebugLog.debug("SeMobileServiceSession", "registerReceiver")
                    mobileServiceSession.packageReceiver = PackageReceiver(2, mobileServiceSession)
                    val filter = IntentFilter()
                    filter.addAction("android.intent.action.PACKAGE_ADDED")
                    filter.addAction("android.intent.action.PACKAGE_CHANGED")
                    // Both package names are matched with pattern type 0
                    // (PatternMatcher.PATTERN_LITERAL), so only those exact packages trigger the
                    // receiver.
                    filter.addDataScheme("package")
                    filter.addDataSchemeSpecificPart("com.samsung.android.mobileservice", 0)
                    filter.addDataSchemeSpecificPart("com.osp.app.signin", 0)
                    mobileServiceSession.context.registerReceiver(mobileServiceSession.packageReceiver, filter)
                }
                // Setup runs under the session's monitor so two connects cannot interleave. The
                // manager's listener set is guarded separately by the manager's own lock.
                synchronized(mobileServiceSession) {
                    DebugLog.info("SeMobileServiceSession", "connectInternal" + DebugLog.describe(mobileServiceSession))
                    val handler = mobileServiceSession.handler
                    handler.removeMessages(100)
                    // Removing first leaves at most one message 100 pending. It is delivered 20000
                    // ms (20 s) later unless removed before then.
                    handler.sendMessageDelayed(handler.obtainMessage(100), 20000L)
                    val manager = mobileServiceSession.serviceManager
                    synchronized(manager) {
                        manager.listeners.add(mobileServiceSession)
                    }
                    if (mobileServiceSession.serviceManager.exchangeInfo == null) {
                        DebugLog.info("SeMobileServiceSession", "needExchangeInfoInit : true on connectInternal")
                        val requiredNames = mobileServiceSession.collectServiceNames()
                        if (mobileServiceSession.serviceManager.requestServices(
                                mobileServiceSession.context, requiredNames, mobileServiceSession
                            ).size != requiredNames.size
                        ) {
                            // A result whose size differs from the number of required names counts
                            // as a failed connection with code 3. The return then skips
                            // registering service callbacks and dispatching.
                            mobileServiceSession.onConnectionFailed(3)
                            return@synchronized
                        }
                    }
                    val currentManager = mobileServiceSession.serviceManager
                    val names = mobileServiceSession.serviceNames
                    if (names != null) {
                        for (name in names) {
                            currentManager.getService(name).callbacks.add(mobileServiceSession)
                        }
                    }
                    if (mobileServiceSession.isReady()) {
                        mobileServiceSession.dispatchResult()
                    } else {
                        mobileServiceSession.serviceManager.requestServices(
                            mobileServiceSession.context, mobileServiceSession.serviceNames, mobileServiceSession
                        )
                    }
                }
            }
        }
    }

    fun getCachedGuid(): String? {
        return sessionFactoryWrapper.getCachedGuid(session)
    }

    override fun onFailure(errorCode: Int) {
        history.e(tag, "onFailure() = $errorCode")
        onFailure()
    }

    /**
     * statusMap and flag are only logged. Every success takes the same path.
     */
    override fun onSuccess(statusMap: HashMap<String, Int>?, flag: Boolean) {
        history.d(tag, "onSuccess() = $statusMap $flag")
        onSuccess()
    }

    private fun onSuccess() {
        try {
            // The debug flag skips the session lookup and always reports the fixed GUID "test".
            if (obneNo.skipSettingSamsungAccount) {
                callback.onResponseGuid("test")
                history.d(tag, "onSuccess() : debug mode")
            } else {
                val samsungAccountGuid = getCachedGuid()
                callback.onResponseGuid(samsungAccountGuid)
                history.d(tag, "onSuccess()")
            }
        } catch (e: Exception) {
            history.e(tag, "getCachedGuid() exception")
            history.t(e)
            callback.onFailedGuidRequest()
        }
    }

    private fun onFailure() {
        // The callback is notified before teardown, so an exception from release() cannot stop the
        // failure from being reported.
        callback.onFailedGuidRequest()
        val mobileServiceSession = session as MobileServiceSession
        DebugLog.info("SeMobileServiceSession", "disconnect " + DebugLog.describe(mobileServiceSession))
        try {
            if (mobileServiceSession.packageReceiver != null) {
                DebugLog.info("SeMobileServiceSession", "unregisterReceiver Receiver")
                mobileServiceSession.context.unregisterReceiver(mobileServiceSession.packageReceiver)
                mobileServiceSession.packageReceiver = null
            }
        } catch (e: Exception) {
            DebugLog.info(
                "SeMobileServiceSession",
                "receiver is not registered. " + DebugLog.describe(mobileServiceSession)
            )
        }
        mobileServiceSession.resultCallback = null
        mobileServiceSession.release()
        DebugLog.info("SeMobileServiceSession", "disconnect done " + DebugLog.describe(mobileServiceSession))
    }
}
