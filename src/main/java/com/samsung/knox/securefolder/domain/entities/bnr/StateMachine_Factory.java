/*
 * Dagger factory that builds a fresh StateMachine on every get(), while create() always hands out
 * the single factory held by the lazily loaded holder class.
 */
package com.samsung.knox.securefolder.domain.entities.bnr;

import dagger.internal.Factory;

public final class StateMachine_Factory implements Factory<StateMachine> {
  @Override
  public StateMachine get() {
    return newInstance();
  }

  public static StateMachine_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StateMachine newInstance() {
    return new StateMachine();
  }

  private static final class InstanceHolder {
    private static final StateMachine_Factory INSTANCE = new StateMachine_Factory();
  }
}
