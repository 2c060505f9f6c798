/*
 * Declares the cross-profile apps wrapper type; it has no members of its own.
 */
package com.samsung.knox.securefolder.common.reflection.android.pm

interface CrossProfileAppsWrapper
