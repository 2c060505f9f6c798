/*
 * Android ServiceConnection whose connect and disconnect callbacks do nothing, handed to the
 * CalendarServiceBinder factory during SmartSwitchModule's injection test.
 */
package com.samsung.knox.securefolder.backupandrestore.di.module

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

class SmartSwitchInjectionTestServiceConnection : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) { }
    override fun onServiceDisconnected(name: ComponentName?) { }
}
