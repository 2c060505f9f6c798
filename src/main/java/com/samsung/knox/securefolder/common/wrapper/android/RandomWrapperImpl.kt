/*
 * Draws from Kotlin's default Random; until must be positive, otherwise IllegalArgumentException.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import kotlin.random.Random

class RandomWrapperImpl : RandomWrapper {

    override fun nextInt(until: Int): Int {
        return Random.nextInt(until)
    }

}
