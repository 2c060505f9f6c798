/*
 * Connects a mobile-service session and turns its callbacks into GUID results for a
 * SamsungAccountTaskCallback. The session is built lazily through
 * SeMobileServiceSessionFactoryWrapper with this object as its h_2 callback, so the first access
 * to session creates it. requestCachedGuid checks which agent packages are present, then either
 * posts an error message to the session's handler or registers a package receiver and adds the
 * session to its g_2 manager under locks. When onSuccess is invoked through h_2, the GUID is
 * fetched through the wrapper and handed on; onFailure notifies the callback and tears the
 * receiver down.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task

import a3.s_2

import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Handler

import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.debug.feature.DebugFeature
import com.samsung.knox.securefolder.provisioning.common.wrapper.SeMobileServiceSessionFactoryWrapper

import d5.g_2
import d5.h_2
import d5.i_2
import d5.j_2

import f.g0_2

import java.util.HashMap
import java.util.HashSet

import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

import qa.y_2

class SemsManagerImpl(private val callback: SamsungAccountTaskCallback) : SemsManager, h_2, KoinComponent {

    private val tag: String = this.javaClass.simpleName

    private val context: Context by inject()

    /**
     * History comes from the Koin definition qualified as provisioningHistory, and every callback
     * outcome is recorded there.
     */
    private val history: History by inject(named("provisioningHistory"))

    private val sessionFactoryWrapper: SeMobileServiceSessionFactoryWrapper by inject()

    /**
     * This debug switch is read in onSuccess: when getSkipSettingSamsungAccount is true, the fixed
     * string test is delivered as the GUID instead of asking the auth service.
     */
    private val obneNo: DebugFeature by inject()

    /**
     * The session is lazy, so it is built once on first use; passing this makes this object the
     * h_2 the factory receives.
     */
    private val session: i_2 by lazy {
        sessionFactoryWrapper.getSession(context, this)
    }

    private val dispatcherProvider: DispatcherProvider by inject()

    override suspend fun requestCachedGuid() {
        // All the checks and registration below run on the Default dispatcher rather than on the
        // caller's dispatcher.
        withContext(dispatcherProvider.getDefault()) {
            val mobileSession = session as j_2
            k5.a_2.e("SeMobileServiceSession", "connect " + k5.a_2.d(mobileSession))
            val appContext = mobileSession.a
            // i and j are refreshed on every call, so a package installed or enabled since the
            // previous call is seen; the log labels them as installed and enabled.
            mobileSession.i = o7.b_2.R(appContext)
            mobileSession.j = o7.b_2.Q(appContext)
            k5.a_2.b("SeMobileServiceSession", "SESInstalled:" + mobileSession.i + ", SESEnabled:" + mobileSession.j)
            // 1 means the required agent is available, anything else is an error state
            val status = if (mobileSession.g) {
                val accountAgentInstalled = if (y_2.a0(appContext)) {
                    val packageManager = appContext.packageManager
                    try {
                        // getPackageInfo throws NameNotFoundException when com.osp.app.signin is
                        // absent, and that is turned into false rather than propagated.
                        packageManager.getPackageInfo("com.osp.app.signin", 1)
                        true
                    } catch (e: PackageManager.NameNotFoundException) {
                        k5.a_2.e("SeMobileService", "Samsung Account Agent not installed")
                        false
                    }
                } else {
                    false
                }
                if (accountAgentInstalled) 1 else 2
            } else if (mobileSession.i) {
                if (!mobileSession.j) 3 else 1
            } else {
                2
            }
            if (status != 1) {
                // The status is converted by s_2.j and sent as arg1 of message 2; any queued
                // message 100 is removed first so it cannot follow the error.
                val errorCode = s_2.j(status)
                val handler: Handler = mobileSession.l
                handler.removeMessages(100)
                handler.sendMessage(handler.obtainMessage(2, errorCode, 0))
                k5.a_2.e(
                    "SeMobileServiceSession",
                    "MobileService agent is not installed, errorCode:" + s_2.j(status) + " : " + k5.a_2.d(mobileSession)
                )
            } else {
                // The receiver is registered once per session: c stays set until onFailure clears
                // it, so repeated calls do not add a second receiver.
                if (mobileSession.c == null) {
                    k5.a_2.b("SeMobileServiceSession", "registerReceiver")
                    mobileSession.c = g0_2(mobileSession)
                    val filter = IntentFilter()
                    filter.addAction("android.intent.action.PACKAGE_ADDED")
                    filter.addAction("android.intent.action.PACKAGE_CHANGED")
                    filter.addDataScheme("package")
                    // Match type 0 is PatternMatcher.PATTERN_LITERAL, so only these two exact
                    // package names reach the receiver.
                    filter.addDataSchemeSpecificPart("com.samsung.android.mobileservice", 0)
                    filter.addDataSchemeSpecificPart("com.osp.app.signin", 0)
                    mobileSession.a.registerReceiver(mobileSession.c, filter)
                }
                // This locks the session, then the manager inside it; the manager lock guards only
                // the add to its o collection.
                synchronized(mobileSession) {
                    k5.a_2.e("SeMobileServiceSession", "connectInternal" + k5.a_2.d(mobileSession))
                    val handler: Handler = mobileSession.l
                    handler.removeMessages(100)
                    // Removing before sending keeps at most one message 100 pending, due 20000 ms
                    // after the latest call.
                    handler.sendMessageDelayed(handler.obtainMessage(100), 20000L)
                    val manager: g_2 = mobileSession.f
                    synchronized(manager) {
                        manager.o.add(mobileSession)
                    }
                    // When f.e is null, the manager first gets the session's required service
                    // list; if the returned size differs from the requested size, g(3) is called
                    // and return@synchronized leaves the block, skipping the service registration
                    // below.
                    if (mobileSession.f.e == null) {
                        k5.a_2.e("SeMobileServiceSession", "needExchangeInfoInit : true on connectInternal")
                        val requiredServices = mobileSession.c()
                        if (mobileSession.f.b(mobileSession.a, requiredServices, mobileSession).size != requiredServices.size) {
                            mobileSession.g(3)
                            return@synchronized
                        }
                    }
                    val serviceManager: g_2 = mobileSession.f
                    val services = mobileSession.b
                    if (services != null) {
                        // The session is added to the s set of each named service in b; a null b
                        // skips this step.
                        for (service in services as HashSet<String>) {
                            serviceManager.h(service).s.add(mobileSession)
                        }
                    }
                    // Depending on e(), the session either runs f() directly or calls the
                    // manager's b again with its own service set.
                    if (mobileSession.e()) {
                        mobileSession.f()
                    } else {
                        mobileSession.f.b(mobileSession.a, mobileSession.b, mobileSession)
                    }
                }
            }
        }
    }

    /**
     * This is the h_2 callback entry: the error code is only logged to history, and the private
     * overload below does the work.
     */
    override fun onFailure(errorCode: Int) {
        history.e(tag, "onFailure() = $errorCode")
        onFailure()
    }

    /**
     * The map and flag are only logged; the GUID lookup in onSuccess() does not use them.
     */
    override fun onSuccess(map: HashMap<String, Int>, flag: Boolean) {
        history.d(tag, "onSuccess() = $map $flag")
        onSuccess()
    }

    private fun onFailure() {
        // The callback is told first, before the receiver and session state are torn down.
        callback.onFailedGuidRequest()
        val mobileSession = session as j_2
        k5.a_2.e("SeMobileServiceSession", "disconnect " + k5.a_2.d(mobileSession))
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; any exception here is logged and the disconnect continues.
        try {
            if (mobileSession.c != null) {
                k5.a_2.e("SeMobileServiceSession", "unregisterReceiver Receiver")
                mobileSession.a.unregisterReceiver(mobileSession.c)
                // Clearing c lets the next requestCachedGuid register a fresh receiver.
                mobileSession.c = null
            }
        } catch (e: Exception) {
            k5.a_2.e("SeMobileServiceSession", "receiver is not registered. " + k5.a_2.d(mobileSession))
        }
        mobileSession.h = null
        mobileSession.b()
        k5.a_2.e("SeMobileServiceSession", "disconnect done " + k5.a_2.d(mobileSession))
    }

    private fun onSuccess() {
        try {
            if (obneNo.getSkipSettingSamsungAccount()) {
                callback.onResponseGuid("test")
                history.d(tag, "onSuccess() : debug mode")
            } else {
                // The Binder lookup in the wrapper runs on the thread that invoked onSuccess.
                val cachedGuid = getCachedGuid()
                callback.onResponseGuid(cachedGuid)
                history.d(tag, "onSuccess()")
            }
        } catch (e: Exception) {
            history.e(tag, "getCachedGuid() exception")
            history.t(e)
            callback.onFailedGuidRequest()
        }
    }

    /**
     * This method is public so the GUID can be read again later; it touches session, so calling it
     * first also builds the session.
     */
    fun getCachedGuid(): String = sessionFactoryWrapper.getCachedGuid(session)
}
