/*
 * Declares a marker interface with no members for implementations to satisfy.
 */
package com.samsung.knox.securefolder.launcher.search.util

interface SearchRootLayoutParamsFactory
