/*
 * Builds a mobile-service session and reads a GUID from the account auth info that the session's
 * auth service returns over Binder. getSession creates a j3.i_2 factory from the caller's context
 * and callback, sets CLIENT_ID on it, then builds a j_2 from the factory's context, service set
 * and callback. getCachedGuid takes that session, asks the auth service for a Bundle with a raw
 * transact call, copies the guid key into an a_2 and returns it. The caught exceptions and the
 * empty or missing cases each log and build a c_2 with null as its second argument.
 */
package com.samsung.knox.securefolder.provisioning.common.wrapper

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log

import d5.h_2
import d5.i_2
import d5.j_2

import e5.a_2
import e5.b_2
import e5.d_2

import j3.c_2
import j3.v_2

import java.util.ArrayList
import java.util.HashSet

private const val CLIENT_ID = "YOUR_CLIENT_ID"

class SeMobileServiceSessionFactoryWrapper {
    fun getSession(context: Context, callback: h_2): i_2 {
        // The factory is built first and then read back through its j, k and l fields, so the
        // session gets whatever the factory stored from these arguments.
        val factory = j3.i_2(context, callback)
        k5.a_2.b("SeMobileServiceSessionFactory", "set $CLIENT_ID in factory")
        // CLIENT_ID is set on the factory and also passed straight to the j_2 constructor below,
        // so both hold the same value.
        factory.m = CLIENT_ID
        val factoryContext = factory.j as Context?
        val session = if (factoryContext == null) {
            k5.a_2.b("SeMobileServiceSessionFactory", "context is null")
            null
        } else {
            val services = factory.k as HashSet<*>
            j_2(factoryContext, services, CLIENT_ID, factory.l as h_2).also {
                k5.a_2.b("SeMobileServiceSessionFactory", "build $services")
            }
        }
        // When the factory's context is null, the session stays null and this !! throws
        // NullPointerException, so callers never receive a null session.
        return session!!
    }

    fun getCachedGuid(session: i_2): String {
        val v = v_2(session)
        v.e("getAuthInfo ")
        // A null or empty e on the session short-circuits before any Binder call is made.
        val c: c_2 = if (TextUtils.isEmpty((v.m as j_2).e)) {
            v.e("appId is null or empty")
            c_2(e0.c_2(), null)
        } else {
            try {
                val m = v.m as j_2
                // The auth service is looked up here only to test for null, and looked up again
                // below to be used.
                if (m.f.e().b(m) as d_2? == null) {
                    v.e("auth service is null ")
                    c_2(e0.c_2(-1), null)
                } else {
                    val m1 = v.m as j_2
                    val authService = m1.f.e().b(m1) as d_2 as b_2
                    // Requests the auth info bundle from the auth service over Binder
                    val data = Parcel.obtain()
                    val reply = Parcel.obtain()
                    // This follows the usual AIDL stub layout: the interface token goes in,
                    // readException rethrows a remote failure here, and a non-zero int marks that
                    // a Bundle follows; zero yields null.
                    val bundle: Bundle? = try {
                        data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.auth.IMobileServiceAuth")
                        if (!authService.j.transact(18, data, reply, 0)) {
                            e5.c_2.j
                        }
                        reply.readException()
                        if (reply.readInt() != 0) {
                            Bundle.CREATOR.createFromParcel(reply)
                        } else {
                            null
                        }
                    } finally {
                        // Both parcels are recycled whether the transact, readException or
                        // unparcel step succeeds or throws.
                        reply.recycle()
                        data.recycle()
                    }
                    // Any one of the listed keys makes authInfo non-null, but only guid is stored,
                    // in its a; the other values are read and dropped, so a bundle holding just
                    // account_id gives an a_2 whose a is never set here.
                    var authInfo: a_2? = null
                    if (bundle != null) {
                        if (bundle.containsKey("account_id")) {
                            authInfo = a_2()
                            bundle.getString("account_id")
                        }
                        if (bundle.containsKey("guid")) {
                            authInfo = authInfo ?: a_2()
                            authInfo.a = bundle.getString("guid")
                        }
                        if (bundle.containsKey("country_code")) {
                            authInfo = authInfo ?: a_2()
                            bundle.getString("country_code")
                        }
                        if (bundle.containsKey("mcc")) {
                            authInfo = authInfo ?: a_2()
                            bundle.getString("mcc")
                        }
                        if (bundle.containsKey("device_physical_address")) {
                            authInfo = authInfo ?: a_2()
                            bundle.getString("device_physical_address")
                        }
                        if (bundle.containsKey("is_email_authenticated")) {
                            authInfo = authInfo ?: a_2()
                            bundle.getBoolean("is_email_authenticated")
                        }
                        if (bundle.containsKey("is_name_authenticated")) {
                            authInfo = authInfo ?: a_2()
                            bundle.getBoolean("is_name_authenticated")
                        }
                        if (bundle.containsKey("is_account_disclaimer_agreed")) {
                            authInfo = authInfo ?: a_2()
                            bundle.getBoolean("is_account_disclaimer_agreed")
                        }
                    }
                    // A null bundle, or one with none of these keys, leaves authInfo null; this is
                    // logged but still wrapped with the same e0.c_2(1) as the success case.
                    if (authInfo == null) {
                        v.e("getAuthInfo is null")
                        c_2(e0.c_2(1), null)
                    } else {
                        c_2(e0.c_2(1), authInfo)
                    }
                }
            } catch (e: RemoteException) {
                k5.a_2.f(e)
                c_2(e0.c_2(-1), null)
            } catch (e: NullPointerException) {
                k5.a_2.f(e)
                c_2(e0.c_2(-1), null)
            } catch (e: g5.b_2) {
                k5.a_2.f(e)
                c_2(e0.c_2(-1), null)
            } catch (e: OutOfMemoryError) {
                // OutOfMemoryError is caught alongside the exceptions; each line that k5.a_2.a
                // returns for the message is logged verbosely under a tag ending in v.k.
                val logTag = v.k as String
                for (line in k5.a_2.a("OutOfMemoryError occurred " + v.l as String) as ArrayList<String>) {
                    Log.v("SEMS-13.0.19_$logTag", line)
                }
                c_2(e0.c_2(-1), null)
            }
        }
        // Nothing here catches a failure of this cast or field read; SemsManagerImpl.onSuccess
        // wraps its call in a try and reports any exception as a failed GUID request.
        return (c.k as a_2).a
    }
}
