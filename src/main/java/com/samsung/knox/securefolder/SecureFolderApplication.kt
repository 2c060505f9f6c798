package com.samsung.knox.securefolder

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * The app's Application: starts Koin with the modules of the parts that are in the build.
 */
class SecureFolderApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@SecureFolderApplication)
        }
    }
}
