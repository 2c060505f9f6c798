/*
 * Fills the two injected fields of SecureFolderShortcutActivity from dependency-injection
 * providers. create builds an injector from the two providers. injectMembers then pulls one value
 * from each provider and hands it to the matching static setter, which writes the activity field
 * directly.
 */
package com.samsung.knox.securefolder.presentation.switcher.view;

import com.samsung.knox.securefolder.presentation.switcher.controller.SwitcherController;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.StartFolderModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SecureFolderShortcutActivity_MembersInjector implements MembersInjector<SecureFolderShortcutActivity> {
  private final Provider<SwitcherController> mControllerProvider;

  private final Provider<StartFolderModel> startFolderModelProvider;

  public SecureFolderShortcutActivity_MembersInjector(
      Provider<SwitcherController> mControllerProvider,
      Provider<StartFolderModel> startFolderModelProvider) {
    this.mControllerProvider = mControllerProvider;
    this.startFolderModelProvider = startFolderModelProvider;
  }

  public static MembersInjector<SecureFolderShortcutActivity> create(
      Provider<SwitcherController> mControllerProvider,
      Provider<StartFolderModel> startFolderModelProvider) {
    return new SecureFolderShortcutActivity_MembersInjector(mControllerProvider, startFolderModelProvider);
  }

  @Override
  public void injectMembers(SecureFolderShortcutActivity instance) {
    // get() is called on every injection, so whether the activity receives a fresh or a shared
    // controller depends on how its provider is bound.
    injectMController(instance, mControllerProvider.get());
    injectStartFolderModel(instance, startFolderModelProvider.get());
  }

  public static void injectMController(SecureFolderShortcutActivity instance,
      SwitcherController mController) {
    // Direct field write from the same package; it compiles only while mController is not private
    // in the activity.
    instance.mController = mController;
  }

  public static void injectStartFolderModel(SecureFolderShortcutActivity instance,
      StartFolderModel startFolderModel) {
    instance.startFolderModel = startFolderModel;
  }
}
