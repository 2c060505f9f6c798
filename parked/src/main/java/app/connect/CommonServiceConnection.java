/*
 * Builds the common-service interface for a bound connection. For serviceType 0 no interface is
 * made. For any other type, the binder is checked for an in-process implementation through
 * queryLocalInterface and is otherwise wrapped in a CommonServiceProxy. The result is what
 * BaseServiceConnection.onServiceConnected stores as service.
 */
package app.connect;

import app.ipc.common.CommonService;
import app.ipc.common.CommonServiceProxy;
import app.ipc.common.CommonServiceStub;

import android.os.IBinder;
import android.os.IInterface;

public final class CommonServiceConnection extends BaseServiceConnection {
    public final int serviceType;

    public CommonServiceConnection(String serviceName, String displayName, String action, String packageName, String serviceClass, StateListener listener, int serviceType) {
        super(serviceName, displayName, action, packageName, serviceClass, listener);
        this.serviceType = serviceType;
    }

    @Override
    public IInterface createInterface(IBinder iBinder) {
        switch (this.serviceType) {
            case 0:
                // Returning null still lets onServiceConnected set state 3, but isBound then stays
                // false and getServiceOrThrow throws, because service is null.
                return null;
            case 1:
                {
                    int stubId = CommonServiceStub.stubId;
                    IInterface local = iBinder.queryLocalInterface("com.samsung.android.sdk.mobileservice.common.ICommonService");
                    CommonService commonService;
                    // A local object means the service runs in this process, so calls go straight
                    // to it instead of through Binder transactions.
                    if (local != null && local instanceof CommonService) {
                        commonService = (CommonService) local;
                    } else {
                        CommonServiceProxy proxy = new CommonServiceProxy();
                        commonService = proxy;
                        // The proxy reaches the service through the binder stored in remote.
                        proxy.remote = iBinder;
                    }
                    return commonService;
                }
            default:
                {
                    // This is the same lookup as case 1, so every type other than 0 also gets the
                    // common-service interface.
                    int stubId = CommonServiceStub.stubId;
                    IInterface local = iBinder.queryLocalInterface("com.samsung.android.sdk.mobileservice.common.ICommonService");
                    CommonService commonService;
                    if (local != null && local instanceof CommonService) {
                        commonService = (CommonService) local;
                    } else {
                        CommonServiceProxy proxy = new CommonServiceProxy();
                        commonService = proxy;
                        proxy.remote = iBinder;
                    }
                    return commonService;
                }
        }
    }
}
