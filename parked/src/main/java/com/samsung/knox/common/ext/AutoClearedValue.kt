/*
 * Holds a property value that is set to null when its owner's lifecycle ends, so views and
 * bindings are not kept past their lifetime. The constructor picks how to clear the value from the
 * owner's runtime type. The getValue and setValue operators let it serve as a property delegate.
 */
package com.samsung.knox.common.ext

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import b.n_2
import kotlin.reflect.KProperty

class AutoClearedValue<T : Any>(
    val context: Any
) {

    private var _value: T? = null

    /**
     * The owner's type is checked only once, at construction, so an unsupported owner fails
     * immediately rather than on first access.
     */
    init {
        if (context is Fragment) {
            context.lifecycle.addObserver(object : DefaultLifecycleObserver {
                // The view lifecycle LiveData is observed from onCreate, with the fragment as the
                // observing owner, so each view the fragment creates gets its own clearing
                // observer.
                override fun onCreate(owner: LifecycleOwner) {
                    val viewLifecycleOwner = context as Fragment
                    viewLifecycleOwner.viewLifecycleOwnerLiveData.observe(
                        context as LifecycleOwner,
                        Observer {
                            // Clear the value when the fragment's view is destroyed
                            it?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                                override fun onDestroy(owner: LifecycleOwner) {
                                    _value = null
                                }
                            })
                        })
                }
            })
        } else if (context is n_2) {
            // For n_2, the value is dropped when its own lifecycle reaches onDestroy, not when a
            // view is destroyed.
            context.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    _value = null
                }
            })
        } else {
            throw IllegalArgumentException("Unknown type!")
        }
    }

    /**
     * Reading the value before it is set, or after it has been cleared, throws
     * IllegalStateException instead of returning null.
     */
    operator fun getValue(thisRef: Any, property: KProperty<*>): T {
        val value = _value
        if (value == null) {
            throw IllegalStateException("should never call auto-cleared-value get when it might not be available")
        } else {
            return value
        }
    }

    operator fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        this._value = value
    }
}
