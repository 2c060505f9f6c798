/*
 * Adapts the platform ContainerStateReceiver to a callback: each received intent goes straight to
 * listener, and the context is ignored.
 */
package com.samsung.knox.common.receivers

import android.content.Context
import android.content.Intent
import android.os.ContainerStateReceiver
import org.koin.core.component.KoinComponent

internal class ContainerStateReceiverWrapperImpl(
  private val listener: (Intent) -> Unit
) : ContainerStateReceiver(), KoinComponent, ContainerStateReceiverWrapper {

  override fun onReceive(context: Context, i: Intent) {
    listener(i)
  }
}
