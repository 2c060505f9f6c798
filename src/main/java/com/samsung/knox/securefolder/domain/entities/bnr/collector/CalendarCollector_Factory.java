/*
 * Dagger factory that pairs a calendar repo provider with a platform provider to build
 * CalendarCollector instances.
 */
package com.samsung.knox.securefolder.domain.entities.bnr.collector;

import com.samsung.knox.securefolder.domain.abstractions.IPlatform;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalendarCollector_Factory implements Factory<CalendarCollector> {
  private final Provider<CalendarCollector.Repo> repoProvider;

  private final Provider<IPlatform> platformProvider;

  public CalendarCollector_Factory(
      Provider<CalendarCollector.Repo> repoProvider, Provider<IPlatform> platformProvider) {
    this.repoProvider = repoProvider;
    this.platformProvider = platformProvider;
  }

  @Override
  public CalendarCollector get() {
    // Reads both providers on every call, so each get() yields a separate collector with its own
    // calendarItems list.
    return newInstance(repoProvider.get(), platformProvider.get());
  }

  /**
   * Each call makes a new factory; nothing is cached.
   */
  public static CalendarCollector_Factory create(
      Provider<CalendarCollector.Repo> repoProvider, Provider<IPlatform> platformProvider) {
    return new CalendarCollector_Factory(repoProvider, platformProvider);
  }

  /**
   * The argument order matches the CalendarCollector constructor: repo first, then platform.
   */
  public static CalendarCollector newInstance(CalendarCollector.Repo repo, IPlatform platform) {
    return new CalendarCollector(repo, platform);
  }
}
