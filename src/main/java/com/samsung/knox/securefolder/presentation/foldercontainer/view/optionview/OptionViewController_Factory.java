/*
 * Provides a Dagger factory for OptionViewController. get resolves the context, subscription
 * manager and lifecycle owner from their providers and passes them to the controller's injected
 * constructor through newInstance.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.optionview;

import android.content.Context;

import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.FolderLifecycleOwner;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.SubscriptionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OptionViewController_Factory implements Factory<OptionViewController> {
  /**
   * Each provider is read once per get call, so the scope of the instances it returns depends on
   * how the component binds these providers.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  private final Provider<FolderLifecycleOwner> lifecycleOwnerProvider;

  public OptionViewController_Factory(
      Provider<Context> contextProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<FolderLifecycleOwner> lifecycleOwnerProvider) {
    this.contextProvider = contextProvider;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
  }

  @Override
  public OptionViewController get() {
    // Every call builds a new controller, and that constructor registers it with the subscription
    // manager and lifecycle owner, so repeated calls create repeated subscriptions.
    return newInstance(
        contextProvider.get(), subscriptionManagerProvider.get(), lifecycleOwnerProvider.get());
  }

  /**
   * Static entry point that only stores the providers; nothing is resolved until get is called.
   */
  public static OptionViewController_Factory create(
      Provider<Context> contextProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<FolderLifecycleOwner> lifecycleOwnerProvider) {
    return new OptionViewController_Factory(
        contextProvider, subscriptionManagerProvider, lifecycleOwnerProvider);
  }

  public static OptionViewController newInstance(
      Context context,
      SubscriptionManager subscriptionManager,
      FolderLifecycleOwner folderLifecycleOwner) {
    return new OptionViewController(context, subscriptionManager, folderLifecycleOwner);
  }
}
