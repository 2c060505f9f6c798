/*
 * Dagger factory that builds a ContentSuggestionRepo from a context provider, resolving the
 * context again on each get call; newInstance builds one directly from a context already in hand.
 */
package com.samsung.knox.securefolder.data.repository.foldercontainer;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentSuggestionRepo_Factory implements Factory<ContentSuggestionRepo> {
  private final Provider<Context> contextProvider;

  public ContentSuggestionRepo_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentSuggestionRepo get() {
    // Each call returns a new repository.
    return newInstance(contextProvider.get());
  }

  public static ContentSuggestionRepo_Factory create(Provider<Context> contextProvider) {
    return new ContentSuggestionRepo_Factory(contextProvider);
  }

  public static ContentSuggestionRepo newInstance(Context context) {
    return new ContentSuggestionRepo(context);
  }
}
