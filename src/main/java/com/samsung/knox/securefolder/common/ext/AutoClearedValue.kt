/*
 * Property delegate that holds a value until its owner's lifecycle ends, then drops it. For a
 * Fragment, it clears whenever the fragment's view lifecycle is destroyed. For a
 * ComponentActivity, it clears on the activity's onDestroy. Reading before the first set, or after
 * a clear, throws IllegalStateException.
 */
package com.samsung.knox.securefolder.common.ext

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.reflect.KProperty

/**
 * context must be a Fragment or a ComponentActivity. Any other type throws in init.
 */
class AutoClearedValue<T : Any>(val context: Any) {

    /**
     * Null both before the first set and after a clear; getValue turns that null into an
     * exception.
     */
    private var _value: T? = null

    init {
        when (context) {
            is Fragment -> {
                context.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    // The view-owner LiveData is observed with the fragment as owner, so each
                    // newly created view gets its own clearing observer.
                    override fun onCreate(owner: LifecycleOwner) {
                        // Clear the value whenever the fragment's view is destroyed
                        context.viewLifecycleOwnerLiveData.observe(context as LifecycleOwner) { viewLifecycleOwner ->
                            viewLifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                                override fun onDestroy(owner: LifecycleOwner) {
                                    _value = null
                                }
                            })
                        }
                    }

                    override fun onDestroy(owner: LifecycleOwner) {
                        super.onDestroy(owner)
                    }
                })
            }

            is ComponentActivity -> {
                context.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        _value = null
                    }
                })
            }
            else -> {
                throw IllegalArgumentException("Unknown type!")
            }
        }
    }

    operator fun getValue(thisRef: Any, property: KProperty<*>): T {
        return _value ?: throw IllegalStateException("should never call auto-cleared-value get when it might not be available")
    }

    operator fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        _value = value
    }
}
