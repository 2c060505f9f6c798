/*
 * Stateless Dagger factory for the bg_exec Executor. create() always hands back one shared
 * instance, and get() asks ExecutorModule afresh on each call, throwing a NullPointerException if
 * it yields null.
 */
package com.samsung.knox.securefolder.daggerDI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

public final class ExecutorModule_ProvideBackgroundExecutorFactory implements Factory<Executor> {
  @Override
  public Executor get() {
    return provideBackgroundExecutor();
  }

  public static ExecutorModule_ProvideBackgroundExecutorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Executor provideBackgroundExecutor() {
    return Preconditions.checkNotNull(ExecutorModule.provideBackgroundExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Holder idiom: the JVM builds INSTANCE once, on first access from create(), with no explicit
   * locking.
   */
  private static final class InstanceHolder {
    private static final ExecutorModule_ProvideBackgroundExecutorFactory INSTANCE = new ExecutorModule_ProvideBackgroundExecutorFactory();
  }
}
