/*
 * Provides a full-width ConstraintLayout whose content layout is inflated off the main thread,
 * deferring work that needs the inflated views. Subclasses supply layoutResourceId, callers start
 * inflate, and bindWhenInflated either runs at once or waits for the inflation callback.
 */
package com.samsung.knox.securefolder.common.view

import android.content.Context
import android.view.LayoutInflater
import androidx.annotation.LayoutRes
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout

abstract class AsyncInflateView(context: Context) :
    ConstraintLayout(context, null) {

    init {
        this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    @get:LayoutRes
    abstract val layoutResourceId: Int

    private val bindingFunctions: MutableSet<(AsyncInflateView) -> Unit> = mutableSetOf()
    private var isInflated: Boolean = false
    private val async: Boolean = true

    private fun bindView() {
        bindingFunctions.forEach { it.invoke(this) }
        bindingFunctions.clear()
    }

    /**
     * Before inflation, only the newest pending function is kept, because the set is cleared
     * before each add.
     */
    fun bindWhenInflated(bindFunc: (AsyncInflateView) -> Unit) {
        if (isInflated) {
            bindFunc.invoke(this)
        } else {
            bindingFunctions.clear()
            bindingFunctions.add(bindFunc)
        }
    }

    fun inflate(inflatedFunc: () -> Unit) {
        if (async) {
            // The callback attaches the inflated view, runs inflatedFunc, and only then runs the
            // pending binding, so binding sees the finished hierarchy.
            AsyncLayoutInflater(context).inflate(layoutResourceId, this) { view, _, _ ->
                isInflated = true
                addView(view)
                inflatedFunc.invoke()
                bindView()
            }
        } else {
            isInflated = true
            LayoutInflater.from(context).inflate(layoutResourceId, this)
            inflatedFunc.invoke()
        }
    }
}
