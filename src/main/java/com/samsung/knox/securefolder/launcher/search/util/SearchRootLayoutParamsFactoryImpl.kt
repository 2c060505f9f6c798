/*
 * Implements the empty factory interface without adding any members or state.
 */
package com.samsung.knox.securefolder.launcher.search.util

class SearchRootLayoutParamsFactoryImpl : SearchRootLayoutParamsFactory
