/*
 * Registers the debug tooling with Koin: ObneNo, the shared time recorder, the debug repository, a
 * per-type RecordedTime and the debug screen preference. It also offers a check that resolves each
 * of them.
 */
package com.samsung.knox.securefolder.common.di.module

import android.app.Activity
import com.samsung.knox.securefolder.common.debug.debugscreen.model.DebugRepository
import com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel.DebugRepositoryFactory
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.common.debug.timerecorder.DebugTimeRecorder
import com.samsung.knox.securefolder.common.debug.timerecorder.DebugTimeRecorderImpl
import com.samsung.knox.securefolder.common.debug.timerecorder.RecordedTime
import com.samsung.knox.securefolder.common.debug.timerecorder.RecordedTimeImpl
import com.samsung.knox.securefolder.common.debug.timerecorder.RecordedTimeType
import com.samsung.knox.securefolder.common.preference.DebugScreenPreferenceImpl
import com.samsung.knox.securefolder.common.preference.Preference
import org.koin.core.module.LazyModule
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.lazyModule
import org.koin.dsl.module

class DebugModule : KoinModule {
    override val lazyModule: LazyModule get() = lazyModule {
    }

    override val module: Module get() = module {
        // The constructor argument for ObneNo is also resolved from the container.
        single<ObneNo> { ObneNo(get()) }
        // Registered as a single, so the per-type cache in DebugTimeRecorderImpl is shared across
        // the app, giving one RecordedTime per type.
        single<DebugTimeRecorder> { DebugTimeRecorderImpl() }
        // DebugRepositoryFactory builds a new repository on every request.
        factory<DebugRepository> { DebugRepositoryFactory().createRepository() }
        // Callers must pass a RecordedTimeType through parametersOf; the destructuring fails
        // without one.
        factory<RecordedTime> { (type: RecordedTimeType) ->
            RecordedTimeImpl(type)
        }
        single<Preference>(named("DebugScreenPreference")) { DebugScreenPreferenceImpl() }
    }

    override fun injectionTest(activity: Activity): Boolean {
        getKoin().get<ObneNo>()
        getKoin().get<DebugTimeRecorder>()
        getKoin().get<DebugRepository>()
        // The RecordedTime factory requires a type argument, and the check only needs some
        // constant.
        getKoin().get<RecordedTime>{ parametersOf(RecordedTimeType.LauncherLaunchingTime) }
        getKoin().get<Preference>(named("DebugScreenPreference"))

        return true
    }
}
