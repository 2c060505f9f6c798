/*
 * Dagger members injector for SetupWizardChooseLockPassword2. It keeps one provider per @Inject
 * field, and injectMembers pulls one value from each provider and writes it straight into the
 * matching package-private field of the activity. create is a static factory that does the same as
 * the constructor. The static inject methods let a single field be set without an injector
 * instance.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.view;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.ChooseLockPasswordPresenter;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.fragments.ChooseLockPasswordFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetupWizardChooseLockPassword2_MembersInjector
        implements MembersInjector<SetupWizardChooseLockPassword2> {
    private final Provider<ILogger> mLoggerProvider;

    private final Provider<ChooseLockPasswordPresenter> choosePinOrPasswordPresenterProvider;

    private final Provider<ChooseLockPasswordFragment> chooseLockPasswordFragmentProvider;

    /**
     * Providers are stored but not called here, so no instance is made until injectMembers runs.
     * Whether each call yields a new or a shared object depends on the provider's binding.
     */
    public SetupWizardChooseLockPassword2_MembersInjector(
            Provider<ILogger> mLoggerProvider,
            Provider<ChooseLockPasswordPresenter> choosePinOrPasswordPresenterProvider,
            Provider<ChooseLockPasswordFragment> chooseLockPasswordFragmentProvider) {
        this.mLoggerProvider = mLoggerProvider;
        this.choosePinOrPasswordPresenterProvider = choosePinOrPasswordPresenterProvider;
        this.chooseLockPasswordFragmentProvider = chooseLockPasswordFragmentProvider;
    }

    public static MembersInjector<SetupWizardChooseLockPassword2> create(
            Provider<ILogger> mLoggerProvider,
            Provider<ChooseLockPasswordPresenter> choosePinOrPasswordPresenterProvider,
            Provider<ChooseLockPasswordFragment> chooseLockPasswordFragmentProvider) {
        return new SetupWizardChooseLockPassword2_MembersInjector(
                mLoggerProvider,
                choosePinOrPasswordPresenterProvider,
                chooseLockPasswordFragmentProvider);
    }

    @Override
    public void injectMembers(SetupWizardChooseLockPassword2 instance) {
        // Fields are filled in the order logger, presenter, fragment, calling each provider
        // exactly once per injectMembers call.
        injectMLogger(instance, mLoggerProvider.get());
        injectChoosePinOrPasswordPresenter(instance, choosePinOrPasswordPresenterProvider.get());
        injectChooseLockPasswordFragment(instance, chooseLockPasswordFragmentProvider.get());
    }

    /**
     * Writes the field directly. This needs mLogger to be non-private and the activity to be in
     * this same package; the same applies to the two methods below.
     */
    public static void injectMLogger(SetupWizardChooseLockPassword2 instance, ILogger mLogger) {
        instance.mLogger = mLogger;
    }

    public static void injectChoosePinOrPasswordPresenter(
            SetupWizardChooseLockPassword2 instance,
            ChooseLockPasswordPresenter choosePinOrPasswordPresenter) {
        instance.choosePinOrPasswordPresenter = choosePinOrPasswordPresenter;
    }

    public static void injectChooseLockPasswordFragment(
            SetupWizardChooseLockPassword2 instance, ChooseLockPasswordFragment chooseLockPasswordFragment) {
        instance.chooseLockPasswordFragment = chooseLockPasswordFragment;
    }
}
