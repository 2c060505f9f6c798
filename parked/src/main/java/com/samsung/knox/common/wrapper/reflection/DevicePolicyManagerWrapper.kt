/*
 * Declares no members; it only gives the device policy wrapper a type.
 */
package com.samsung.knox.common.wrapper.reflection

interface DevicePolicyManagerWrapper
