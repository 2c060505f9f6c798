/*
 * Draws from Kotlin's default Random in [0, until), and a non-positive bound throws
 * IllegalArgumentException.
 */
package com.samsung.knox.common.wrapper.android

import kotlin.random.Random

class RandomWrapperImpl : RandomWrapper {
    override fun nextInt(until: Int): Int = Random.nextInt(until)
}
