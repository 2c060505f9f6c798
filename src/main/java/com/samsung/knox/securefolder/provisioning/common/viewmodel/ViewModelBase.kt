/*
 * Base class for provisioning view models that also acts as a lifecycle observer. Each owner-based
 * lifecycle callback is forwarded to a no-argument open hook that subclasses override.
 * Dependencies come from the global Koin container and are resolved lazily on first access, so
 * they can be read only after Koin has been started.
 */
package com.samsung.knox.securefolder.provisioning.common.viewmodel

import org.koin.core.component.KoinComponent
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

import android.content.Context
import android.os.UserHandle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper

abstract class ViewModelBase : ViewModel(), KoinComponent, DefaultLifecycleObserver {
    override fun getKoin(): Koin = GlobalContext.get()
    /**
     * Holds the runtime simple name of the concrete subclass, so each subclass logs under its own
     * name.
     */
    val tag: String = javaClass.simpleName

    // Dependencies are resolved lazily from the root scope of the Koin container.
    val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<History>(named("provisioningHistory"))
    }
    val context: Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<Context>()
    }

    private val myUserHandle: UserHandle by lazy {
        (getKoin().get<UserHandleWrapper>()).getMyUserHandle()
    }
    /**
     * Computed once on first read and cached, so a later change to the folder id is not seen by
     * this instance.
     */
    val secureFolderId: Int by lazy {
        (getKoin().get<PersonaManagerUtil>()).getSecureFolderId { }
    }

    /**
     * Each callback delegates to the matching hook, which is empty by default, so subclasses need
     * not depend on LifecycleOwner.
     */
    override fun onCreate(owner: LifecycleOwner) = onCreate()
    open fun onCreate() {}
    override fun onStart(owner: LifecycleOwner) = onStart()
    open fun onStart() {}
    override fun onResume(owner: LifecycleOwner) = onResume()
    open fun onResume() {}
    override fun onPause(owner: LifecycleOwner) = onPause()
    open fun onPause() {}
    override fun onStop(owner: LifecycleOwner) = onStop()
    open fun onStop() {}
    override fun onDestroy(owner: LifecycleOwner) = onDestroy()
    open fun onDestroy() {}
}
