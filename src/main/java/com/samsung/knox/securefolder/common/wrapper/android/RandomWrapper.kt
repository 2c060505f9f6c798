/*
 * Abstracts drawing a random Int from 0 up to, but excluding, a bound.
 */
package com.samsung.knox.securefolder.common.wrapper.android

interface RandomWrapper {

    fun nextInt(until: Int): Int

}
