/*
 * Marker annotation with no parameters, retained at runtime so reflection can read it.
 */
package com.samsung.knox.securefolder.common.constant

@Retention(AnnotationRetention.RUNTIME)
annotation class UserIdInt
