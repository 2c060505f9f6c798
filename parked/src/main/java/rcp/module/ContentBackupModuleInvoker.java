/*
 * Collects 30 dependency providers behind one two-argument invoke(), chosen by an integer code
 * fixed at construction. Codes 0 to 9 call providers on RemoteContentProviderModule, codes 10 to
 * 28 call getters on BackupAndRestoreModule, and every other code calls
 * getCloudBackupRestoreDataHelper. invoke() casts its two arguments to b_2 and a_2 and passes them
 * unchanged to the chosen method, returning whatever that method builds. The class holds no state
 * beyond the code, so it calls no provider until invoke() runs.
 */
package rcp.module;

import com.samsung.knox.securefolder.backupandrestore.di.module.BackupAndRestoreModule;
import com.samsung.knox.securefolder.rcpcomponents.di.module.RemoteContentProviderModule;

import lj.b_2;
import hj.a_2;
import ue.c_2;

public final class ContentBackupModuleInvoker implements c_2 {
    // Selects which module provider invoke() calls
    public final int kind;

    /**
     * The code is final, so an instance keeps its selection and each invoke() call reaches the
     * same provider.
     */
    public ContentBackupModuleInvoker(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        // Casting before the switch means arguments of the wrong type fail with ClassCastException
        // whatever the code is.
        b_2 scope = (b_2) obj;
        a_2 parametersHolder = (a_2) obj2;
        switch (i) {
            // Codes 0 through 9 are taken by RemoteContentProviderModule providers; code 6, for
            // example, returns providePathTranslator's result.
            case 0:
                return RemoteContentProviderModule.provideDummyFileOperationRequest(scope, parametersHolder);
            case 1:
                return RemoteContentProviderModule.provideFileInfoFactory(scope, parametersHolder);
            case 2:
                return RemoteContentProviderModule.provideProgressTitle(scope, parametersHolder);
            case 3:
                return RemoteContentProviderModule.provideFileOperationServiceStatus(scope, parametersHolder);
            case 4:
                return RemoteContentProviderModule.provideHistoryLogHelper(scope, parametersHolder);
            case 5:
                return RemoteContentProviderModule.provideScanFile(scope, parametersHolder);
            case 6:
                return RemoteContentProviderModule.providePathTranslator(scope, parametersHolder);
            case 7:
                return RemoteContentProviderModule.provideImagesCategory(scope, parametersHolder);
            case 8:
                return RemoteContentProviderModule.provideVideosCategory(scope, parametersHolder);
            case 9:
                return RemoteContentProviderModule.provideAudioCategory(scope, parametersHolder);
            // From code 10 on, selection moves to BackupAndRestoreModule getters, which take the
            // same scope and parameters.
            case 10:
                return BackupAndRestoreModule.getCloudUrlHelper(scope, parametersHolder);
            case 11:
                return BackupAndRestoreModule.getScspWrapper(scope, parametersHolder);
            case 12:
                return BackupAndRestoreModule.getAccountAuthenticationDataManager(scope, parametersHolder);
            case 13:
                return BackupAndRestoreModule.getScspTokenManager(scope, parametersHolder);
            case 14:
                return BackupAndRestoreModule.getCloudTokenManager(scope, parametersHolder);
            case 15:
                return BackupAndRestoreModule.getBackupRestoreStringUtil(scope, parametersHolder);
            case 16:
                return BackupAndRestoreModule.getAccountInfoSupplier(scope, parametersHolder);
            case 17:
                return BackupAndRestoreModule.getDeviceIdSupplier(scope, parametersHolder);
            case 18:
                return BackupAndRestoreModule.getValidationKeyCreator(scope, parametersHolder);
            case 19:
                // Code 19 selects the cloud V4 API object; the helper codes that follow, such as
                // 21 and 23, call their own getters, which receive the same two arguments.
                return BackupAndRestoreModule.getBackupAndRestoreCloudV4Api(scope, parametersHolder);
            case 20:
                return BackupAndRestoreModule.getCloudApiDataFactory(scope, parametersHolder);
            case 21:
                return BackupAndRestoreModule.getCloudApiHelper(scope, parametersHolder);
            case 22:
                return BackupAndRestoreModule.getCloudStatisticsData(scope, parametersHolder);
            case 23:
                return BackupAndRestoreModule.getCloudBackupHelper(scope, parametersHolder);
            case 24:
                return BackupAndRestoreModule.getCloudRestoreHelper(scope, parametersHolder);
            case 25:
                return BackupAndRestoreModule.getUploadBackupData(scope, parametersHolder);
            case 26:
                return BackupAndRestoreModule.getCloudHelper(scope, parametersHolder);
            case 27:
                return BackupAndRestoreModule.getAppBackupUtil(scope, parametersHolder);
            case 28:
                return BackupAndRestoreModule.getItemConverter(scope, parametersHolder);
            // Code 29 and any code outside 0 to 28, negatives included, end here rather than
            // raising an error.
            default:
                return BackupAndRestoreModule.getCloudBackupRestoreDataHelper(scope, parametersHolder);
        }
    }
}
