/*
 * Routes a two-argument invoke() to one static provider method chosen by a final integer id. Ids 0
 * through 21 go to WrapperModule, and 22 through 28 plus every other value go to
 * RemoteContentProviderModule. Both arguments are cast to b_2 and a_2 and handed on unchanged, and
 * the provider's result is returned as is. An instance holds no other state, so the same id always
 * reaches the same provider.
 */
package app.di.dispatch;

import com.samsung.knox.securefolder.common.di.module.WrapperModule;
import com.samsung.knox.securefolder.rcpcomponents.di.module.RemoteContentProviderModule;

import hj.a_2;
import lj.b_2;
import ue.c_2;

// Calls the WrapperModule or RemoteContentProviderModule provider selected by id.
public final class RemoteModuleInvoker implements c_2 {

    /**
     * Fixed selector read by invoke(). Values outside 0..28, negatives included, fall to the
     * default branch and its RemoteContentProviderModule.provideRemoteContentComponent call.
     */
    public final int id;

    public RemoteModuleInvoker(int n) {
        this.id = n;
    }

    /**
     * Casts scope to b_2 and parameters to a_2 before the call. A wrong runtime type throws
     * ClassCastException at the cast, while null passes the casts and reaches the provider as
     * null.
     */
    @Override
    public final Object invoke(Object scope, Object parameters) {
        // Case labels run from high to low, but Java matches by value, so their order has no
        // effect; for example, id 24 goes straight to provideGalleryFileTransfer.
        switch (this.id) {
            default: {
                // Reached for any id without its own label, such as 29 or -1.
                return RemoteContentProviderModule.provideRemoteContentComponent((b_2)scope, (a_2)parameters);
            }
            case 28: {
                return RemoteContentProviderModule.provideNameUtil((b_2)scope, (a_2)parameters);
            }
            case 27: {
                return RemoteContentProviderModule.provideFileOperationResultUpdate((b_2)scope, (a_2)parameters);
            }
            case 26: {
                return RemoteContentProviderModule.provideDummyFileTransfer((b_2)scope, (a_2)parameters);
            }
            case 25: {
                return RemoteContentProviderModule.provideMyFilesFileTransfer((b_2)scope, (a_2)parameters);
            }
            case 24: {
                return RemoteContentProviderModule.provideGalleryFileTransfer((b_2)scope, (a_2)parameters);
            }
            case 23: {
                return RemoteContentProviderModule.provideMyFilesCategory((b_2)scope, (a_2)parameters);
            }
            case 22: {
                return RemoteContentProviderModule.provideDocumentsCategory((b_2)scope, (a_2)parameters);
            }
            // From 21 downward every case calls WrapperModule instead of
            // RemoteContentProviderModule.
            case 21: {
                return WrapperModule.provideLockPatternViewWrapper((b_2)scope, (a_2)parameters);
            }
            case 20: {
                return WrapperModule.provideEnvironmentWrapper((b_2)scope, (a_2)parameters);
            }
            case 19: {
                return WrapperModule.provideAutoFillServiceInfoWrapper((b_2)scope, (a_2)parameters);
            }
            case 18: {
                return WrapperModule.provideSemClipboardManagerWrapper((b_2)scope, (a_2)parameters);
            }
            case 17: {
                return WrapperModule.provideContentProviderWrapper((b_2)scope, (a_2)parameters);
            }
            case 16: {
                return WrapperModule.provideKeyguardManagerWrapper((b_2)scope, (a_2)parameters);
            }
            case 15: {
                return WrapperModule.provideLockPatternUtilsWrapper((b_2)scope, (a_2)parameters);
            }
            case 14: {
                return WrapperModule.provideRefPendingIntentWrapper((b_2)scope, (a_2)parameters);
            }
            case 13: {
                return WrapperModule.provideTrustManagerWrapper((b_2)scope, (a_2)parameters);
            }
            case 12: {
                return WrapperModule.provideParameterWrapper((b_2)scope, (a_2)parameters);
            }
            case 11: {
                return WrapperModule.provideLayoutParamsWrapper((b_2)scope, (a_2)parameters);
            }
            case 10: {
                return WrapperModule.provideTypedValueWrapper((b_2)scope, (a_2)parameters);
            }
            case 9: {
                return WrapperModule.provideSemCscFeatureWrapper((b_2)scope, (a_2)parameters);
            }
            case 8: {
                return WrapperModule.provideMediaProviderUriWrapper((b_2)scope, (a_2)parameters);
            }
            case 7: {
                return WrapperModule.provideSimpleDateFormatWrapper((b_2)scope, (a_2)parameters);
            }
            case 6: {
                return WrapperModule.provideTelephonyManagerWrapper((b_2)scope, (a_2)parameters);
            }
            case 5: {
                return WrapperModule.provideSfwEnterpriseDeviceManager((b_2)scope, (a_2)parameters);
            }
            case 4: {
                return WrapperModule.provideEngineeringModeManagerWrapper((b_2)scope, (a_2)parameters);
            }
            case 3: {
                return WrapperModule.provideCoreRuneWrapper((b_2)scope, (a_2)parameters);
            }
            case 2: {
                return WrapperModule.provideViewConfigurationWrapper((b_2)scope, (a_2)parameters);
            }
            case 1: {
                return WrapperModule.provideSettingsWrapper((b_2)scope, (a_2)parameters);
            }
            // Case 0 has no statements, so control leaves the switch and reaches the return after
            // it, which gives provideActivityOptionsWrapper.
            case 0: 
        }
        // Only id 0 gets here, because every other id has already returned inside the switch.
        return WrapperModule.provideActivityOptionsWrapper((b_2)scope, (a_2)parameters);
    }
}
