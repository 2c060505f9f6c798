/*
 * Base for launcher view models that pulls shared dependencies from Koin and observes a lifecycle.
 * Each owner callback forwards to a parameterless open hook whose default just logs to the
 * launcher history; hooks run only after the instance is added as an observer.
 */
package com.samsung.knox.securefolder.launcher.common.viewmodel

import android.content.Context
import android.content.res.Resources
import android.os.UserHandle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

abstract class ViewModelBase : KoinComponent, ViewModel(), DefaultLifecycleObserver {
    /**
     * Runtime simple name of the concrete subclass, so log entries identify it.
     */
    val tag = javaClass.simpleName
    val context: Context by inject()
    val obneNo: ObneNo by inject()
    /**
     * Resolved lazily, so the wrapper is fetched from Koin only on first access.
     */
    val myUserHandle: UserHandle by lazy { get<UserHandleWrapper>().getMyUserHandle() }
    val resources: Resources by inject()
    val history: History by inject(named("launcherHistory"))

    /**
     * Delegates to the no-arg hook so subclasses can override without taking the owner.
     */
    override fun onCreate(owner: LifecycleOwner) {
        onCreate()
    }

    override fun onStart(owner: LifecycleOwner) {
        onStart()
    }

    override fun onResume(owner: LifecycleOwner) {
        onResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        onPause()
    }

    override fun onStop(owner: LifecycleOwner) {
        onStop()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        onDestroy()
    }

    /**
     * Overrides should call super to keep this history entry.
     */
    open fun onCreate() {
        history.d(tag, "onCreate()")
    }

    open fun onStart() {
        history.d(tag, "onStart()")
    }

    open fun onResume() {
        history.d(tag, "onResume()")
    }

    open fun onPause() {
        history.d(tag, "onPause()")
    }

    open fun onStop() {
        history.d(tag, "onStop()")
    }

    open fun onDestroy() {
        history.d(tag, "onDestroy()")
    }
}
