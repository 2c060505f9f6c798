package com.samsung.knox.securefolder.infrastructure;

import dagger.internal.Factory;

/**
 * Dagger factory for Logger: each get() builds a new one.
 */
public final class Logger_Factory implements Factory<Logger> {
  private static final Logger_Factory INSTANCE = new Logger_Factory();

  @Override
  public Logger get() {
    return newInstance();
  }

  public static Logger_Factory create() {
    return INSTANCE;
  }

  public static Logger newInstance() {
    return new Logger();
  }
}
