/*
 * Orders App items by installOption using compareValues, where a null value sorts before any
 * non-null one.
 */
package com.samsung.knox.securefolder.launcher.viewmodel

import com.samsung.knox.securefolder.launcher.model.App

import java.util.Comparator

import kotlin.comparisons.compareValues

internal class UninstallListComparator<T> : Comparator<T> {
    /**
     * Both arguments must be App instances whatever T is; anything else fails the cast with
     * ClassCastException.
     */
    override fun compare(a: T, b: T): Int = compareValues((a as App).installOption, (b as App).installOption)
}
