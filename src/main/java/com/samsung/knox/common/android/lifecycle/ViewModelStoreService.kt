/*
 * Gives lifecycle-aware services a ViewModelStore taken from Koin and clears that store when the
 * service's lifecycle reaches ON_DESTROY. Each clear is also logged to the application history.
 */
package com.samsung.knox.common.android.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.samsung.knox.securefolder.common.constant.ViewModelStoreType
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

abstract class ViewModelStoreService : LifecycleService(), KoinComponent, ViewModelStoreOwner {

    private val tag = javaClass.simpleName

    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get(named("applicationHistory")) }

    /**
     * The store is resolved on first access. A subclass that never uses it still triggers the
     * lookup at destroy time, because clearViewModelStore reads this property.
     */
    override val viewModelStore: ViewModelStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get(named(ViewModelStoreType.Factory)) }

    private fun clearViewModelStore() {
        viewModelStore.clear()
        history.v(tag, "clearViewModelStore()")
    }

    override fun onCreate() {
        super.onCreate()
        // Only ON_DESTROY is acted on. A subclass that overrides onCreate must call super, or this
        // observer is never added and the store is never cleared.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    clearViewModelStore()
                }
                else -> Unit
            }
        })
    }

    override fun getKoin() = GlobalContext.get()
}
