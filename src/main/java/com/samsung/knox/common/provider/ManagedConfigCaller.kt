/*
 * Declares an interface with no members, so implementers need provide nothing.
 */
package com.samsung.knox.common.provider

interface ManagedConfigCaller
