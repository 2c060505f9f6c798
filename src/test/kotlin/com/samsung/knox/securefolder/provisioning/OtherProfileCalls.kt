/*
 * Binds a recording proxy in Koin for each of the five cross-profile caller interfaces that Koin
 * does not already provide, so code under test can make these calls without the app running in
 * another user. Every call is appended to calls as the method name plus its arguments, for example
 * "name(1,a)" or "name()". bindIfMissing clears calls first, so the record starts at the latest
 * binding. It needs Koin to be started already, because it reads the current graph.
 */
package com.samsung.knox.securefolder.provisioning

import android.os.Bundle
import com.samsung.knox.securefolder.common.provider.AppDynamicShortcutCrossProfileCaller
import com.samsung.knox.securefolder.common.provider.CommonCrossProfileCaller
import com.samsung.knox.securefolder.common.provider.CrossProfileCaller
import com.samsung.knox.securefolder.common.provider.PackageLoaderCrossProfileCaller
import com.samsung.knox.securefolder.common.provider.TileCrossProfileCaller
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import java.lang.reflect.Proxy

/**
 * The app's copy in the other user, reached through the cross-profile provider calls. The
 * provisioning tests bind these callers to a recorder of the calls made, so the setup chain
 * can run to its end.
 */
object OtherProfileCalls {
    val calls = mutableListOf<String>()

    /**
     * Methods that return a Bundle get an empty Bundle; every other method gets null.
     */
    private inline fun <reified T> recorder(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            calls += method.name + (args?.joinToString(",", "(", ")") ?: "()")
            if (method.returnType == Bundle::class.java) Bundle() else null
        } as T

    fun bindIfMissing() {
        calls.clear()
        val koin = GlobalContext.get()
        // Each interface is looked up in the current graph before it is bound, so an existing
        // binding is kept and only the missing ones go into the loaded module.
        val missing = module {
            if (koin.getOrNull<CrossProfileCaller>() == null) single<CrossProfileCaller> { recorder() }
            if (koin.getOrNull<CommonCrossProfileCaller>() == null) single<CommonCrossProfileCaller> { recorder() }
            if (koin.getOrNull<PackageLoaderCrossProfileCaller>() == null) {
                single<PackageLoaderCrossProfileCaller> { recorder() }
            }
            if (koin.getOrNull<TileCrossProfileCaller>() == null) single<TileCrossProfileCaller> { recorder() }
            if (koin.getOrNull<AppDynamicShortcutCrossProfileCaller>() == null) {
                single<AppDynamicShortcutCrossProfileCaller> { recorder() }
            }
        }
        loadKoinModules(missing)
    }
}
