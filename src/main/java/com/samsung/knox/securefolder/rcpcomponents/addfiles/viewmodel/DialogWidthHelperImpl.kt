/*
 * Implements the empty interface and KoinComponent without adding any members of its own.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel

import org.koin.core.component.KoinComponent

class DialogWidthHelperImpl : DialogWidthHelper, KoinComponent
