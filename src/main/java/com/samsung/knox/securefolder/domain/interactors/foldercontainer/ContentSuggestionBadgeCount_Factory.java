/*
 * Dagger Factory for ContentSuggestionBadgeCount: it keeps providers for the two executors and the
 * Repo, and each get resolves all three and passes them through newInstance to the constructor,
 * giving a new use case per call. create is a static wrapper around the constructor.
 */
package com.samsung.knox.securefolder.domain.interactors.foldercontainer;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class ContentSuggestionBadgeCount_Factory
    implements Factory<ContentSuggestionBadgeCount> {
  /**
   * Both executor providers share a type, so only position tells them apart: the first goes to the
   * bg_exec parameter, the second to main_exec.
   */
  private final Provider<Executor> backgroundThreadExecutorProvider;

  private final Provider<Executor> mainThreadExecutorProvider;

  private final Provider<ContentSuggestionBadgeCount.Repo> repoProvider;

  public ContentSuggestionBadgeCount_Factory(
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<ContentSuggestionBadgeCount.Repo> repoProvider) {
    this.backgroundThreadExecutorProvider = backgroundThreadExecutorProvider;
    this.mainThreadExecutorProvider = mainThreadExecutorProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public ContentSuggestionBadgeCount get() {
    return newInstance(backgroundThreadExecutorProvider.get(), mainThreadExecutorProvider.get(), repoProvider.get());
  }

  public static ContentSuggestionBadgeCount_Factory create(
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<ContentSuggestionBadgeCount.Repo> repoProvider) {
    return new ContentSuggestionBadgeCount_Factory(backgroundThreadExecutorProvider, mainThreadExecutorProvider, repoProvider);
  }

  public static ContentSuggestionBadgeCount newInstance(Executor mThreadExecutor,
      Executor mPostExecutionThread, ContentSuggestionBadgeCount.Repo repo) {
    // Argument order mirrors the @Inject constructor and must change with it.
    return new ContentSuggestionBadgeCount(mThreadExecutor, mPostExecutionThread, repo);
  }
}
