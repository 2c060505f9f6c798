package com.samsung.knox.securefolder.common.reflection.test

import android.app.Activity

import java.lang.reflect.InvocationTargetException

/**
 * Runs the reflection-based calls once so that failures surface directly.
 */
interface ReflectionTest {

    /**
     * Declared for Java callers, because implementations let these reflection exceptions escape.
     */
    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun reflectionTest(activity: Activity)

}
