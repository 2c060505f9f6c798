/*
 * Routes a two-argument invoke() to one of thirty WrapperModule provider methods picked by a final
 * integer id. It passes scope cast to b_2 and parameters cast to a_2, and returns the provider's
 * result. Ids 0 through 28 each have their own provider, and any other value uses provideWrapper.
 * The same numbers select different providers in RemoteModuleInvoker, so an id has meaning only
 * together with the class it is given to.
 */
package app.di.dispatch;

import com.samsung.knox.securefolder.common.di.module.WrapperModule;

import hj.a_2;
import lj.b_2;
import ue.c_2;

// Calls the WrapperModule provider selected by id.
public final class WrapperModuleInvoker2 implements c_2 {

    /**
     * Set once in the constructor and never changed, so each instance always reaches the same
     * provider; for example, an instance built with 15 always calls
     * provideDevicePolicyManagerWrapper.
     */
    public final int id;

    public WrapperModuleInvoker2(int n) {
        this.id = n;
    }

    /**
     * A wrong runtime type for either argument fails at its cast with ClassCastException before
     * any provider runs, while null arguments pass the casts unchanged.
     */
    @Override
    public final Object invoke(Object scope, Object parameters) {
        switch (this.id) {
            // Taken by every id outside 0..28, negatives included, for example 29 or -5.
            default: {
                return WrapperModule.provideWrapper((b_2)scope, (a_2)parameters);
            }
            case 28: {
                return WrapperModule.provideShortcutInfoBuilderWrapper((b_2)scope, (a_2)parameters);
            }
            case 27: {
                return WrapperModule.provideContextWrapperFromArgs((b_2)scope, (a_2)parameters);
            }
            case 26: {
                return WrapperModule.provideContextWrapperFromContext((b_2)scope, (a_2)parameters);
            }
            case 25: {
                return WrapperModule.provideActivityManagerWrapper((b_2)scope, (a_2)parameters);
            }
            case 24: {
                return WrapperModule.provideFloatingFeatureWrapper((b_2)scope, (a_2)parameters);
            }
            case 23: {
                return WrapperModule.provideActivityWrapper((b_2)scope, (a_2)parameters);
            }
            case 22: {
                return WrapperModule.provideSettingsSecureWrapper((b_2)scope, (a_2)parameters);
            }
            case 21: {
                return WrapperModule.provideSettingsSystemWrapper((b_2)scope, (a_2)parameters);
            }
            case 20: {
                return WrapperModule.provideSettingsGlobalWrapper((b_2)scope, (a_2)parameters);
            }
            case 19: {
                return WrapperModule.provideSfwKnoxContainerManager((b_2)scope, (a_2)parameters);
            }
            case 18: {
                return WrapperModule.provideRefPackageManagerWrapper((b_2)scope, (a_2)parameters);
            }
            case 17: {
                return WrapperModule.provideCrossProfileAppsWrapper((b_2)scope, (a_2)parameters);
            }
            case 16: {
                return WrapperModule.provideSemPersonaManagerWrapper((b_2)scope, (a_2)parameters);
            }
            case 15: {
                return WrapperModule.provideDevicePolicyManagerWrapper((b_2)scope, (a_2)parameters);
            }
            case 14: {
                return WrapperModule.provideNotificationChannelWrapper((b_2)scope, (a_2)parameters);
            }
            case 13: {
                return WrapperModule.provideUserHandleWrapper((b_2)scope, (a_2)parameters);
            }
            case 12: {
                return WrapperModule.provideNotificationBuilderWrapper((b_2)scope, (a_2)parameters);
            }
            case 11: {
                return WrapperModule.provideUserInfoWrapper((b_2)scope, (a_2)parameters);
            }
            case 10: {
                return WrapperModule.provideUserManagerWrapper((b_2)scope, (a_2)parameters);
            }
            case 9: {
                // Id 9 here calls provideEnvironmentWrapperAlt, while id 20 in RemoteModuleInvoker
                // calls provideEnvironmentWrapper, so the two invokers are not interchangeable.
                return WrapperModule.provideEnvironmentWrapperAlt((b_2)scope, (a_2)parameters);
            }
            case 8: {
                return WrapperModule.provideSfwContainerCreationParams((b_2)scope, (a_2)parameters);
            }
            case 7: {
                return WrapperModule.provideSemSystemPropertiesWrapper((b_2)scope, (a_2)parameters);
            }
            case 6: {
                return WrapperModule.provideFormatterWrapper((b_2)scope, (a_2)parameters);
            }
            case 5: {
                return WrapperModule.providePendingIntentWrapper((b_2)scope, (a_2)parameters);
            }
            case 4: {
                return WrapperModule.provideUiModeManagerWrapper((b_2)scope, (a_2)parameters);
            }
            case 3: {
                return WrapperModule.provideEnterpriseKnoxManagerWrapper((b_2)scope, (a_2)parameters);
            }
            case 2: {
                return WrapperModule.provideLazyFingerPrintManagerWrapper((b_2)scope, (a_2)parameters);
            }
            case 1: {
                return WrapperModule.provideDisplayMetricsWrapper((b_2)scope, (a_2)parameters);
            }
            // Empty label: id 0 falls out of the switch to the return below, which calls
            // provideFingerPrintManagerWrapper, whereas id 2 goes to
            // provideLazyFingerPrintManagerWrapper.
            case 0: 
        }
        // No other id reaches this line, because every other branch returns inside the switch.
        return WrapperModule.provideFingerPrintManagerWrapper((b_2)scope, (a_2)parameters);
    }
}
