/*
 * Dagger factory that builds ShortcutRepository from five providers. get() pulls a fresh value
 * from every provider on each call and passes them in constructor order. The static create and
 * newInstance methods offer the same construction with providers or with ready values.
 */
package com.samsung.knox.securefolder.data.repository.foldercontainer;

import android.content.Context;

import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.abstractions.ISharedPreference;
import com.samsung.knox.securefolder.domain.entities.AppsEntity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShortcutRepository_Factory implements Factory<ShortcutRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<IPlatform> iPlatformProvider;

  private final Provider<ISharedPreference> iSharedPreferenceProvider;

  private final Provider<ShortcutDatabaseHelper> dbHelperProvider;

  private final Provider<AppsEntity.Repository> appRepoProvider;

  public ShortcutRepository_Factory(Provider<Context> contextProvider,
      Provider<IPlatform> iPlatformProvider,
      Provider<ISharedPreference> iSharedPreferenceProvider,
      Provider<ShortcutDatabaseHelper> dbHelperProvider,
      Provider<AppsEntity.Repository> appRepoProvider) {
    this.contextProvider = contextProvider;
    this.iPlatformProvider = iPlatformProvider;
    this.iSharedPreferenceProvider = iSharedPreferenceProvider;
    this.dbHelperProvider = dbHelperProvider;
    this.appRepoProvider = appRepoProvider;
  }

  @Override
  public ShortcutRepository get() {
    // The provider order must match the constructor's parameter order. Context, platform,
    // preferences, database helper and app repository each have a distinct type, so a swap fails
    // to compile.
    return newInstance(contextProvider.get(), iPlatformProvider.get(), iSharedPreferenceProvider.get(), dbHelperProvider.get(), appRepoProvider.get());
  }

  public static ShortcutRepository_Factory create(Provider<Context> contextProvider,
      Provider<IPlatform> iPlatformProvider, Provider<ISharedPreference> iSharedPreferenceProvider,
      Provider<ShortcutDatabaseHelper> dbHelperProvider,
      Provider<AppsEntity.Repository> appRepoProvider) {
    return new ShortcutRepository_Factory(contextProvider, iPlatformProvider, iSharedPreferenceProvider, dbHelperProvider, appRepoProvider);
  }

  public static ShortcutRepository newInstance(Context context, IPlatform androidPlatform,
      ISharedPreference sharedPreference, ShortcutDatabaseHelper desktopModeDatabaseHelper,
      AppsEntity.Repository appRepo) {
    // Skips the providers and calls the constructor directly with already-resolved values.
    return new ShortcutRepository(context, androidPlatform, sharedPreference, desktopModeDatabaseHelper, appRepo);
  }
}
