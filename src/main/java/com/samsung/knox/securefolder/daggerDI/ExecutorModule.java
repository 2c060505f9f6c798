/*
 * Binds Executor twice by name: bg_exec comes from the ExecutorSupplier singleton, and main_exec
 * comes from ContextCompat for the application context, which runs tasks on the main thread.
 * Injection sites choose one with the matching @Named value.
 */
package com.samsung.knox.securefolder.daggerDI;

import androidx.core.content.ContextCompat;

import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.domain.executors.ExecutorSupplier;

import dagger.Provides;

import java.util.concurrent.Executor;

import javax.inject.Named;

@dagger.Module
public class ExecutorModule {

    @Provides
    @Named("bg_exec")
    static Executor provideBackgroundExecutor() {
        return ExecutorSupplier.getInstance().getBackgroundExecutor();
    }

    @Provides
    @Named("main_exec")
    static Executor provideMainExecutor() {
        return ContextCompat.getMainExecutor(SFApplication.getAppContext());
    }
}
