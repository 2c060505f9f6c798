/*
 * Supplies SwitcherController instances for Dagger from six providers, one per constructor
 * argument. get() takes one value from every provider and passes them in constructor order to
 * newInstance, which builds a new controller each time. create() only wraps the providers and
 * builds no controller.
 */
package com.samsung.knox.securefolder.presentation.switcher.controller;

import com.samsung.android.widget.SemLockPatternUtils;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SwitcherController_Factory implements Factory<SwitcherController> {
  /**
   * The providers are not read until get(), so dependencies are resolved on each request rather
   * than when the factory is built.
   */
  private final Provider<ILogger> mLoggerProvider;

  private final Provider<IPersonaManager> mPersonaManagerProvider;

  private final Provider<SemLockPatternUtils> mLockPatternUtilsProvider;

  private final Provider<SettingsSwitcherHelper> settingsSwitcherHelperProvider;

  private final Provider<GeneralSwitcherHelper> generalSwitcherHelperProvider;

  private final Provider<ShortcutSwitcherHelper> shortcutSwitcherHelperProvider;

  public SwitcherController_Factory(Provider<ILogger> mLoggerProvider,
      Provider<IPersonaManager> mPersonaManagerProvider,
      Provider<SemLockPatternUtils> mLockPatternUtilsProvider,
      Provider<SettingsSwitcherHelper> settingsSwitcherHelperProvider,
      Provider<GeneralSwitcherHelper> generalSwitcherHelperProvider,
      Provider<ShortcutSwitcherHelper> shortcutSwitcherHelperProvider) {
    this.mLoggerProvider = mLoggerProvider;
    this.mPersonaManagerProvider = mPersonaManagerProvider;
    this.mLockPatternUtilsProvider = mLockPatternUtilsProvider;
    this.settingsSwitcherHelperProvider = settingsSwitcherHelperProvider;
    this.generalSwitcherHelperProvider = generalSwitcherHelperProvider;
    this.shortcutSwitcherHelperProvider = shortcutSwitcherHelperProvider;
  }

  /**
   * Each call constructs a new SwitcherController. Whether its dependencies are shared between
   * controllers depends on what the providers return.
   */
  @Override
  public SwitcherController get() {
    return newInstance(mLoggerProvider.get(), mPersonaManagerProvider.get(), mLockPatternUtilsProvider.get(), settingsSwitcherHelperProvider.get(), generalSwitcherHelperProvider.get(), shortcutSwitcherHelperProvider.get());
  }

  /**
   * Static entry point that only wraps the providers in a new factory.
   */
  public static SwitcherController_Factory create(Provider<ILogger> mLoggerProvider,
      Provider<IPersonaManager> mPersonaManagerProvider,
      Provider<SemLockPatternUtils> mLockPatternUtilsProvider,
      Provider<SettingsSwitcherHelper> settingsSwitcherHelperProvider,
      Provider<GeneralSwitcherHelper> generalSwitcherHelperProvider,
      Provider<ShortcutSwitcherHelper> shortcutSwitcherHelperProvider) {
    return new SwitcherController_Factory(mLoggerProvider, mPersonaManagerProvider, mLockPatternUtilsProvider, settingsSwitcherHelperProvider, generalSwitcherHelperProvider, shortcutSwitcherHelperProvider);
  }

  /**
   * Builds a controller directly from ready instances, bypassing the providers. Argument order
   * must match the SwitcherController constructor.
   */
  public static SwitcherController newInstance(ILogger logger, IPersonaManager personaManager,
      SemLockPatternUtils semLockPatternUtils, SettingsSwitcherHelper settingsSwitcherHelper,
      GeneralSwitcherHelper generalSwitcherHelper, ShortcutSwitcherHelper shortcutSwitcherHelper) {
    return new SwitcherController(logger, personaManager, semLockPatternUtils, settingsSwitcherHelper, generalSwitcherHelper, shortcutSwitcherHelper);
  }
}
