/*
 * Connection to one of several mobile services, with the interface chosen by serviceType: 0 gives
 * auth, 1 profile, 2 place, and any other value social. Each branch prefers the in-process object
 * returned by queryLocalInterface and otherwise wraps the binder in a matching proxy. Unlike the
 * base class, access is granted per session. getServiceOrThrow, isBound and isActive also require
 * the session to be in connectedSessions, so a bound service stays unavailable to a session that
 * has not been attached.
 */
package app.connect;

import app.auth.remote.AuthService;
import app.auth.remote.AuthServiceProxy;
import app.auth.remote.AuthServiceStub;
import errors.ServiceException;
import profile.IMobileServiceProfile;
import profile.ProfileProxy;
import profile.ProfileStub;
import place.IMobileServicePlace;
import place.PlaceProxy;
import place.PlaceStub;
import ipc.BinderHolder;
import ipc.BinderStub;
import social.IMobileServiceSocial;
import text.TextUtil;

import android.os.IBinder;
import android.os.IInterface;

public final class MobileServiceConnection extends BaseServiceConnection {
    /**
     * Selects the branch in createInterface. It is fixed at construction, so one connection object
     * always yields the same kind of interface.
     */
    public final int serviceType;

    public MobileServiceConnection(String serviceName, String displayName, String action, String packageName, String serviceClass, StateListener listener, int serviceType) {
        super(serviceName, displayName, action, packageName, serviceClass, listener);
        this.serviceType = serviceType;
    }

    @Override
    public IInterface createInterface(IBinder iBinder) {
        // For example, serviceType 2 looks up the place descriptor, while serviceType 7 falls to
        // the default branch and yields a social interface.
        switch (this.serviceType) {
            case 0:
                {
                    int stubId = AuthServiceStub.stubId;
                    IInterface local = iBinder.queryLocalInterface("com.samsung.android.sdk.mobileservice.auth.IMobileServiceAuth");
                    AuthService authService;
                    if (local != null && local instanceof AuthService) {
                        authService = (AuthService) local;
                    } else {
                        AuthServiceProxy proxy = new AuthServiceProxy();
                        authService = proxy;
                        proxy.remote = iBinder;
                    }
                    return authService;
                }
            case 1:
                {
                    int stubId = ProfileStub.stubId;
                    IInterface local = iBinder.queryLocalInterface("com.samsung.android.sdk.mobileservice.profile.IMobileServiceProfile");
                    IMobileServiceProfile profileService;
                    if (local != null && local instanceof IMobileServiceProfile) {
                        profileService = (IMobileServiceProfile) local;
                    } else {
                        ProfileProxy proxy = new ProfileProxy();
                        profileService = proxy;
                        proxy.remote = iBinder;
                    }
                    return profileService;
                }
            case 2:
                {
                    int stubId = PlaceStub.stubId;
                    IInterface local = iBinder.queryLocalInterface("com.samsung.android.sdk.mobileservice.place.IMobileServicePlace");
                    IMobileServicePlace placeService;
                    if (local != null && local instanceof IMobileServicePlace) {
                        placeService = (IMobileServicePlace) local;
                    } else {
                        PlaceProxy proxy = new PlaceProxy();
                        placeService = proxy;
                        proxy.remote = iBinder;
                    }
                    return placeService;
                }
            default:
                {
                    int stubId = BinderStub.stubId;
                    IInterface local = iBinder.queryLocalInterface("com.samsung.android.sdk.mobileservice.social.IMobileServiceSocial");
                    IMobileServiceSocial socialService;
                    if (local != null && local instanceof IMobileServiceSocial) {
                        socialService = (IMobileServiceSocial) local;
                    } else {
                        // BinderHolder acts as the social proxy here and receives the binder in
                        // remote.
                        BinderHolder proxy = new BinderHolder();
                        socialService = proxy;
                        proxy.remote = iBinder;
                    }
                    return socialService;
                }
        }
    }

    @Override
    public IInterface getServiceOrThrow(Session session) throws ServiceException {
        // Both conditions must hold: a connected service and the calling session being in
        // connectedSessions. If either fails, the caller gets the same not-connected error.
        if (this.service == null || !this.connectedSessions.contains(session)) {
            throw new ServiceException(TextUtil.concat(new StringBuilder(), this.displayName, " is not connected"));
        }
        return this.service;
    }

    @Override
    public boolean isBound(Session session) {
        // A session missing from connectedSessions reads as unbound even while the connection
        // itself is in state 3.
        return super.isBound(session) && this.connectedSessions.contains(session);
    }

    @Override
    public boolean isActive(MobileServiceSession mobileServiceSession) {
        // Even while binding is in progress, a session that is not registered here reads as
        // inactive.
        return super.isActive(mobileServiceSession) && this.connectedSessions.contains(mobileServiceSession);
    }
}
