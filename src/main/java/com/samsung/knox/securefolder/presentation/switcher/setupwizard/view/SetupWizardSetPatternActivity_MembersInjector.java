/*
 * Dagger members injector for SetupWizardSetPatternActivity. It holds a provider for the logger,
 * the pattern fragment and the pattern presenter, and injectMembers takes one value from each and
 * assigns it directly to the activity's package-private fields. create is a static factory
 * matching the constructor, and the static inject methods let a single field be set on its own.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.view;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.ChoosePatternPresenter;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.fragments.ChooseLockPatternFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetupWizardSetPatternActivity_MembersInjector
        implements MembersInjector<SetupWizardSetPatternActivity> {
    private final Provider<ILogger> mLoggerProvider;

    private final Provider<ChooseLockPatternFragment> chooseLockPatternFragmentProvider;

    private final Provider<ChoosePatternPresenter> choosePatternPresenterProvider;

    /**
     * Only stores the providers; nothing is requested from them until injectMembers.
     */
    public SetupWizardSetPatternActivity_MembersInjector(
            Provider<ILogger> mLoggerProvider,
            Provider<ChooseLockPatternFragment> chooseLockPatternFragmentProvider,
            Provider<ChoosePatternPresenter> choosePatternPresenterProvider) {
        this.mLoggerProvider = mLoggerProvider;
        this.chooseLockPatternFragmentProvider = chooseLockPatternFragmentProvider;
        this.choosePatternPresenterProvider = choosePatternPresenterProvider;
    }

    public static MembersInjector<SetupWizardSetPatternActivity> create(
            Provider<ILogger> mLoggerProvider,
            Provider<ChooseLockPatternFragment> chooseLockPatternFragmentProvider,
            Provider<ChoosePatternPresenter> choosePatternPresenterProvider) {
        return new SetupWizardSetPatternActivity_MembersInjector(
                mLoggerProvider,
                chooseLockPatternFragmentProvider,
                choosePatternPresenterProvider);
    }

    @Override
    public void injectMembers(SetupWizardSetPatternActivity instance) {
        // Fields are set in the order logger, fragment, presenter, with one provider call each per
        // injection.
        injectMLogger(instance, mLoggerProvider.get());
        injectChooseLockPatternFragment(instance, chooseLockPatternFragmentProvider.get());
        injectChoosePatternPresenter(instance, choosePatternPresenterProvider.get());
    }

    /**
     * Direct field assignment, which works only because the activity fields are non-private and
     * share this package; the two methods below rely on the same access.
     */
    public static void injectMLogger(SetupWizardSetPatternActivity instance, ILogger mLogger) {
        instance.mLogger = mLogger;
    }

    public static void injectChooseLockPatternFragment(
            SetupWizardSetPatternActivity instance,
            ChooseLockPatternFragment chooseLockPatternFragment) {
        instance.chooseLockPatternFragment = chooseLockPatternFragment;
    }

    public static void injectChoosePatternPresenter(
            SetupWizardSetPatternActivity instance, ChoosePatternPresenter choosePatternPresenter) {
        instance.choosePatternPresenter = choosePatternPresenter;
    }
}
