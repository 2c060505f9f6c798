/*
 * Gives a LifecycleService a ViewModelStore taken from the global Koin container under the
 * ViewModelStoreType.Single qualifier, and clears that store when the service's lifecycle emits
 * ON_DESTROY.
 */
package com.samsung.knox.common.android.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.samsung.knox.common.constant.ViewModelStoreType
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

abstract class SingleViewModelStoreService : LifecycleService(), KoinComponent, ViewModelStoreOwner {

    private val qualifier = named(ViewModelStoreType.Single)

    override fun getKoin(): Koin = GlobalContext.get()

    /**
     * Looked up at most once per instance, under a lock; if nothing reads it before ON_DESTROY,
     * the clear step resolves it then.
     */
    override val viewModelStore: ViewModelStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<ViewModelStore>(qualifier)
    }

    override fun onCreate() {
        super.onCreate()
        // Registered after super.onCreate, so the store is cleared on this service's own
        // ON_DESTROY event.
        lifecycle.addObserver(LifecycleEventObserver { _, event -> onLifecycleEvent(this, event) })
    }

    companion object {
        private fun onLifecycleEvent(
            service: SingleViewModelStoreService,
            event: Lifecycle.Event
        ) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                service.viewModelStore.clear()
            }
        }
    }
}
