/*
 * Sets the controller and move-content model on SwitchAliasActivity2 from dependency-injection
 * providers. injectMembers takes one value from each provider and passes it to the static setter
 * for that field. The setters can also be called on their own with ready-made values.
 */
package com.samsung.knox.securefolder.presentation.switcher.view;

import com.samsung.knox.securefolder.presentation.switcher.controller.SwitcherController;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.MoveContentModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SwitchAliasActivity2_MembersInjector implements MembersInjector<SwitchAliasActivity2> {
  private final Provider<SwitcherController> controllerProvider;

  private final Provider<MoveContentModel> moveContentModelProvider;

  public SwitchAliasActivity2_MembersInjector(Provider<SwitcherController> controllerProvider,
      Provider<MoveContentModel> moveContentModelProvider) {
    this.controllerProvider = controllerProvider;
    this.moveContentModelProvider = moveContentModelProvider;
  }

  public static MembersInjector<SwitchAliasActivity2> create(
      Provider<SwitcherController> controllerProvider,
      Provider<MoveContentModel> moveContentModelProvider) {
    return new SwitchAliasActivity2_MembersInjector(controllerProvider, moveContentModelProvider);
  }

  @Override
  public void injectMembers(SwitchAliasActivity2 instance) {
    // A value is pulled from each provider on every call, so the controller is fetched before the
    // model, and each follows its own binding's scope.
    injectController(instance, controllerProvider.get());
    injectMoveContentModel(instance, moveContentModelProvider.get());
  }

  public static void injectController(SwitchAliasActivity2 instance,
      SwitcherController controller) {
    // This direct write requires the field to be non-private and in the same package.
    instance.controller = controller;
  }

  public static void injectMoveContentModel(SwitchAliasActivity2 instance,
      MoveContentModel moveContentModel) {
    instance.moveContentModel = moveContentModel;
  }
}
