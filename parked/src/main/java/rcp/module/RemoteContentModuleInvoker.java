/*
 * Exposes RemoteContentProviderModule providers through one two-argument invoke(), choosing among
 * 30 of them by an integer code fixed in the constructor. invoke() casts its arguments to b_2 and
 * a_2 and passes both unchanged to the selected provide method, returning what it produces. The
 * class keeps only the code, so an instance calls no provider until invoke() runs and then calls
 * the same one on every call. The covered providers include file operation and transfer helpers,
 * media provider utilities and history log storage.
 */
package rcp.module;

import com.samsung.knox.securefolder.rcpcomponents.di.module.RemoteContentProviderModule;

import lj.b_2;
import hj.a_2;
import ue.c_2;

public final class RemoteContentModuleInvoker implements c_2 {
    // Selects which module provider invoke() calls
    public final int kind;

    /**
     * The final code ties each instance to exactly one provider for its lifetime.
     */
    public RemoteContentModuleInvoker(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        // The casts run before the switch, so arguments of the wrong type throw ClassCastException
        // whatever the code selects.
        b_2 scope = (b_2) obj;
        a_2 parametersHolder = (a_2) obj2;
        switch (i) {
            case 0:
                // Code 0 returns provideAddFilesCategoryList's result built from the given scope
                // and parameters; each case forwards both arguments untouched.
                return RemoteContentProviderModule.provideAddFilesCategoryList(scope, parametersHolder);
            case 1:
                return RemoteContentProviderModule.provideFileTransferFactory(scope, parametersHolder);
            case 2:
                return RemoteContentProviderModule.providePreference(scope, parametersHolder);
            case 3:
                return RemoteContentProviderModule.provideDialogWidthHelper(scope, parametersHolder);
            case 4:
                return RemoteContentProviderModule.provideAddFilesSALogging(scope, parametersHolder);
            case 5:
                return RemoteContentProviderModule.provideFileOperationHelper(scope, parametersHolder);
            case 6:
                return RemoteContentProviderModule.provideFileTransferHelper(scope, parametersHolder);
            case 7:
                return RemoteContentProviderModule.provideFileShareHelper(scope, parametersHolder);
            case 8:
                return RemoteContentProviderModule.provideFileMoveHelper(scope, parametersHolder);
            case 9:
                return RemoteContentProviderModule.provideMediaProviderVersionChecker(scope, parametersHolder);
            case 10:
                return RemoteContentProviderModule.provideRCPInterfaceWrapperUtil(scope, parametersHolder);
            case 11:
                return RemoteContentProviderModule.provideUniqueFileName(scope, parametersHolder);
            case 12:
                return RemoteContentProviderModule.provideFileOperationWorkerValidator(scope, parametersHolder);
            case 13:
                // Codes 13 and 24 give separate providers for the history log database and
                // repository, each called on its own with the same arguments.
                return RemoteContentProviderModule.provideHistoryLogDB(scope, parametersHolder);
            case 14:
                return RemoteContentProviderModule.provideFileOperationCancelReceiver(scope, parametersHolder);
            case 15:
                return RemoteContentProviderModule.provideFileInfoHelper(scope, parametersHolder);
            case 16:
                return RemoteContentProviderModule.provideGsonUriHelper(scope, parametersHolder);
            case 17:
                return RemoteContentProviderModule.provideFileOperationSALogging(scope, parametersHolder);
            case 18:
                return RemoteContentProviderModule.provideSecMediaProviderUtil(scope, parametersHolder);
            case 19:
                return RemoteContentProviderModule.provideSecMediaProviderHelper(scope, parametersHolder);
            case 20:
                return RemoteContentProviderModule.provideGoogleMediaProviderUtil(scope, parametersHolder);
            case 21:
                return RemoteContentProviderModule.provideGoogleMediaProviderHelper(scope, parametersHolder);
            case 22:
                // Code 22 calls provideDirectoryOperation and code 28 calls provideFileOperation;
                // each returns its own provider's result.
                return RemoteContentProviderModule.provideDirectoryOperation(scope, parametersHolder);
            case 23:
                return RemoteContentProviderModule.provideFileShareUtil(scope, parametersHolder);
            case 24:
                return RemoteContentProviderModule.provideHistoryLogRepository(scope, parametersHolder);
            case 25:
                return RemoteContentProviderModule.provideFileNameUtil(scope, parametersHolder);
            case 26:
                return RemoteContentProviderModule.provideSecMediaProviderContentObserver(scope, parametersHolder);
            case 27:
                return RemoteContentProviderModule.provideFileOperationWorkerViewModel(scope, parametersHolder);
            case 28:
                return RemoteContentProviderModule.provideFileOperation(scope, parametersHolder);
            // Code 29 and every code outside 0 to 28, negatives included, fall through to
            // provideFileOperationRequest instead of failing.
            default:
                return RemoteContentProviderModule.provideFileOperationRequest(scope, parametersHolder);
        }
    }
}
