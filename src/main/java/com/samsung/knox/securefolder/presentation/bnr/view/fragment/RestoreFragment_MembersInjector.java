/*
 * Injects four dependencies into a RestoreFragment's package-visible fields: a presenter, a
 * logger, a platform abstraction and a state machine. The constructor, or the static create
 * factory, keeps one Provider per dependency. injectMembers asks each provider for an instance and
 * passes it to the matching static setter, which assigns the field directly. The setters can also
 * be called on their own to set a single field without the others.
 */
package com.samsung.knox.securefolder.presentation.bnr.view.fragment;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.entities.bnr.StateMachine;
import com.samsung.knox.securefolder.presentation.bnr.presenter.RestorePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RestoreFragment_MembersInjector implements MembersInjector<RestoreFragment> {
  private final Provider<RestorePresenter> mPresenterProvider;

  private final Provider<ILogger> mLoggerProvider;

  private final Provider<IPlatform> mPlatformProvider;

  private final Provider<StateMachine> mStateMachineProvider;

  public RestoreFragment_MembersInjector(Provider<RestorePresenter> mPresenterProvider,
      Provider<ILogger> mLoggerProvider, Provider<IPlatform> mPlatformProvider,
      Provider<StateMachine> mStateMachineProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mLoggerProvider = mLoggerProvider;
    this.mPlatformProvider = mPlatformProvider;
    this.mStateMachineProvider = mStateMachineProvider;
  }

  public static MembersInjector<RestoreFragment> create(
      Provider<RestorePresenter> mPresenterProvider, Provider<ILogger> mLoggerProvider,
      Provider<IPlatform> mPlatformProvider, Provider<StateMachine> mStateMachineProvider) {
    return new RestoreFragment_MembersInjector(mPresenterProvider, mLoggerProvider, mPlatformProvider, mStateMachineProvider);
  }

  // Each provider's get() runs at injection time, so whether the fragment receives a fresh or a
  // shared instance depends on that provider's binding scope. The fields are assigned in a fixed
  // order: presenter, logger, platform, then state machine.
  @Override
  public void injectMembers(RestoreFragment instance) {
    injectMPresenter(instance, mPresenterProvider.get());
    injectMLogger(instance, mLoggerProvider.get());
    injectMPlatform(instance, mPlatformProvider.get());
    injectMStateMachine(instance, mStateMachineProvider.get());
  }

  public static void injectMPresenter(RestoreFragment instance, RestorePresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMLogger(RestoreFragment instance, ILogger mLogger) {
    instance.mLogger = mLogger;
  }

  public static void injectMPlatform(RestoreFragment instance, IPlatform mPlatform) {
    instance.mPlatform = mPlatform;
  }

  public static void injectMStateMachine(RestoreFragment instance, StateMachine mStateMachine) {
    instance.mStateMachine = mStateMachine;
  }
}
