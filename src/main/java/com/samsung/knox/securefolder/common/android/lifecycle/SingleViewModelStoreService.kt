/*
 * Gives a LifecycleService a ViewModelStore resolved from the Koin root scope under the Single
 * qualifier. The store is fetched lazily and is emptied when the service lifecycle reaches
 * ON_DESTROY.
 */
package com.samsung.knox.securefolder.common.android.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.samsung.knox.securefolder.common.constant.ViewModelStoreType
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

@OptIn(KoinInternalApi::class)
abstract class SingleViewModelStoreService : LifecycleService(), KoinComponent, ViewModelStoreOwner {

    /**
     * The store is resolved once per service instance, on first access. SYNCHRONIZED ensures that
     * concurrent first reads resolve it only once.
     */
    override val viewModelStore: ViewModelStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().scopeRegistry.rootScope.get(ViewModelStore::class, named(ViewModelStoreType.Single), null)
    }

    override fun onCreate() {
        super.onCreate()
        // The shared store is cleared once the service is destroyed.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                // If nothing read the store earlier, this access resolves it from Koin just to
                // clear it.
                viewModelStore.clear()
            }
        })
    }
}
