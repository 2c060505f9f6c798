/*
 * Marker interface with no members, implemented by the cross-profile apps wrapper.
 */
package com.samsung.knox.common.reflection.android.pm

interface CrossProfileAppsWrapper
