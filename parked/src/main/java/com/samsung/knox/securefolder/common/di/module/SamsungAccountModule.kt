/*
 * Builds a Koin module with five factory definitions for the Samsung account helpers, each backed
 * by a private create function in this class. Two of those functions read a callback that the
 * caller passes as parameter 0 when it resolves the type. injectionTest resolves all five types,
 * giving no-op callbacks to the two that need one.
 */
package com.samsung.knox.securefolder.common.di.module

import H8.c_2

import Q6.E_2

import Q8.a_2

import a3.d_2

import android.app.Activity

import com.samsung.knox.common.di.module.KoinModule
import com.samsung.knox.securefolder.common.samsungaccount.GuidHelper
import com.samsung.knox.securefolder.common.samsungaccount.GuidHelperImpl
import com.samsung.knox.securefolder.common.samsungaccount.SamsungAccountIntentHelper
import com.samsung.knox.securefolder.common.samsungaccount.SamsungAccountIntentHelperImpl
import com.samsung.knox.securefolder.common.samsungaccount.SamsungAccountTaskCallback
import com.samsung.knox.securefolder.common.samsungaccount.SamsungAccountVerifyHelper
import com.samsung.knox.securefolder.common.samsungaccount.SamsungAccountVerifyHelperCallback
import com.samsung.knox.securefolder.common.samsungaccount.SamsungAccountVerifyHelperImpl
import com.samsung.knox.securefolder.common.samsungaccount.SemsManager
import com.samsung.knox.securefolder.common.samsungaccount.SemsManagerImpl
import com.samsung.knox.securefolder.common.wrapper.SeMobileServiceSessionFactoryWrapper

class SamsungAccountModule: KoinModule {
    /**
     * Builds a new module on every call. Each definition uses the root scope qualifier, a null
     * qualifier and the Factory kind, so Koin runs the matching create function again on every
     * resolution.
     */
    override fun getModule(): M8.a_2 {
        val module = M8.a_2()
        val rootScopeQualifier = P8.a_2.e
        val kind = c_2.Factory
        module.a(K8.a_2(H8.a_2(rootScopeQualifier, SeMobileServiceSessionFactoryWrapper::class, null,
            { scope: a_2, parameters: N8.a_2 -> createSeMobileServiceSessionFactoryWrapper(scope, parameters) }, kind), 0))
        module.a(K8.a_2(H8.a_2(rootScopeQualifier, SemsManager::class, null,
            { scope: a_2, parameters: N8.a_2 -> createSemsManager(scope, parameters) }, kind), 0))
        module.a(K8.a_2(H8.a_2(rootScopeQualifier, GuidHelper::class, null,
            { scope: a_2, parameters: N8.a_2 -> createGuidHelper(scope, parameters) }, kind), 0))
        module.a(K8.a_2(H8.a_2(rootScopeQualifier, SamsungAccountVerifyHelper::class, null,
            { scope: a_2, parameters: N8.a_2 -> createSamsungAccountVerifyHelper(scope, parameters) }, kind), 0))
        // The fifth definition is added through d_2.s with the module passed in, not through
        // module.a like the four above.
        d_2.s(H8.a_2(rootScopeQualifier, SamsungAccountIntentHelper::class, null,
            { scope: a_2, parameters: N8.a_2 -> createSamsungAccountIntentHelper(scope, parameters) }, kind), module)
        return module
    }

    /**
     * Resolves each of the five registered types in the same order they are registered. It returns
     * true once every resolution has finished without throwing.
     */
    override fun injectionTest(activity: Activity): Boolean {
        // Each dependency is resolved once; the type checks do not affect the result.
        getKoin().a.d.a(SeMobileServiceSessionFactoryWrapper::class, null, null) is SeMobileServiceSessionFactoryWrapper
        // SemsManager needs a SamsungAccountTaskCallback at index 0, so a callback with empty
        // handlers is passed through E_2.H as the parameters.
        getKoin().a.d.c(E_2.H(object: SamsungAccountTaskCallback {
                override fun onResponseGuid(guid: String) {}
                override fun onFailedGuidRequest() {}
            }), null, SemsManager::class) is SemsManagerImpl
        getKoin().a.d.a(GuidHelper::class, null, null) is GuidHelperImpl
        // SamsungAccountVerifyHelper needs a SamsungAccountVerifyHelperCallback at index 0, so a
        // callback with empty handlers is supplied the same way.
        getKoin().a.d.c(E_2.H(object: SamsungAccountVerifyHelperCallback {
                override fun handleVerifiedGuidCase() {}
                override fun handleNotVerifiedGuidCase() {}
            }), null, SamsungAccountVerifyHelper::class) is SamsungAccountVerifyHelperImpl
        getKoin().a.d.a(SamsungAccountIntentHelper::class, null, null) is SamsungAccountIntentHelperImpl
        return true
    }

    /**
     * This function ignores scope and parameters, and so do createGuidHelper and
     * createSamsungAccountIntentHelper, because their types take no constructor arguments.
     */
    private fun createSeMobileServiceSessionFactoryWrapper(scope: a_2, parameters: N8.a_2): SeMobileServiceSessionFactoryWrapper =
        SeMobileServiceSessionFactoryWrapper()

    /**
     * Reads the first parameter and casts it to SamsungAccountTaskCallback, so any caller
     * resolving SemsManager must supply that callback.
     */
    private fun createSemsManager(scope: a_2, parameters: N8.a_2): SemsManager =
        SemsManagerImpl(parameters.a(0, SamsungAccountTaskCallback::class) as SamsungAccountTaskCallback)

    private fun createGuidHelper(scope: a_2, parameters: N8.a_2): GuidHelper = GuidHelperImpl()

    /**
     * Reads the first parameter as a SamsungAccountVerifyHelperCallback, so resolving this type
     * also requires the caller to pass one.
     */
    private fun createSamsungAccountVerifyHelper(scope: a_2, parameters: N8.a_2): SamsungAccountVerifyHelper =
        SamsungAccountVerifyHelperImpl(parameters.a(0, SamsungAccountVerifyHelperCallback::class) as SamsungAccountVerifyHelperCallback)

    private fun createSamsungAccountIntentHelper(scope: a_2, parameters: N8.a_2): SamsungAccountIntentHelper =
        SamsungAccountIntentHelperImpl()
}
