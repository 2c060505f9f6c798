/*
 * Declares no members; it only gives a secure settings wrapper a type.
 */
package com.samsung.knox.common.wrapper.reflection

interface SettingsSecureWrapper
