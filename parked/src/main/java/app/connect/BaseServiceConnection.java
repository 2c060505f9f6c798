/*
 * Tracks one Android bound-service connection: its bind state, the typed interface built from the
 * delivered binder, and the sessions attached to it. onServiceConnected turns a non-null IBinder
 * into an interface through the subclass's createInterface and moves the state to 3. A null binder
 * or onServiceDisconnected drops the state back to 1, which also clears service. Each of these
 * changes goes through setBindState, which logs it and reports the old state, the new state and
 * displayName to the listener. Callers check isBound or isActive, or call getServiceOrThrow,
 * before using the service.
 */
package app.connect;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import debug.DebugLog;
import errors.ServiceException;
import history.HistoryLogger;
import text.TextUtil;

import java.util.HashSet;

public abstract class BaseServiceConnection implements ServiceConnection {
    public final String actionName;
    /**
     * Bind state code: 1 means unbound and is the starting value, and 3 means connected with an
     * interface. Within this class it changes only through setBindState.
     */
    public int bindState = 1;
    /**
     * Sessions attached to this connection. The base methods ignore it, but subclass overrides use
     * it to grant access per session.
     */
    public final HashSet<Session> connectedSessions = new HashSet<>();
    public final String displayName;
    public boolean disconnected = false;
    public final StateListener listener;
    public final String packageName;
    public IInterface service = null;
    public final String serviceName;
    public final String sdkName;

    public abstract IInterface createInterface(IBinder iBinder);

    public BaseServiceConnection(String serviceName, String displayName, String actionName, String sdkName, String packageName, StateListener listener) {
        this.serviceName = serviceName;
        this.displayName = displayName;
        this.actionName = actionName;
        this.sdkName = sdkName;
        this.packageName = packageName;
        this.listener = listener;
    }

    public IInterface getServiceOrThrow(Session session) throws ServiceException {
        if (this.service != null) {
            return this.service;
        }
        throw new ServiceException(TextUtil.concat(new StringBuilder(), this.displayName, " is not connected"));
    }

    public final void log(String message) {
        StringBuilder sb = new StringBuilder();
        sb.append(message);
        sb.append(" : ");
        sb.append(this.displayName);
        DebugLog.log("ServiceHandler", sb.toString());
    }

    public final void setBindState(int state) {
        StringBuilder sb = new StringBuilder();
        sb.append("setBindState : ");
        sb.append(HistoryLogger.stateName(this.bindState));
        sb.append(" to ");
        sb.append(HistoryLogger.stateName(state));
        log(sb.toString());
        // Returning to 1 discards the interface, so getServiceOrThrow and isBound stop handing out
        // the proxy of a binder that is gone.
        if (state == 1) {
            this.service = null;
        }
        int previousState = this.bindState;
        this.bindState = state;
        StateListener stateListener = this.listener;
        if (stateListener != null) {
            stateListener.onBindStateChanged(previousState, state, this.displayName);
        }
    }

    public boolean isBound(Session session) {
        return this.bindState == 3 && this.service != null;
    }

    public boolean isActive(MobileServiceSession mobileServiceSession) {
        return this.bindState != 1;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        log("onServiceConnected");
        if (iBinder == null) {
            log("IBinder is null");
            setBindState(1);
        } else if (this.bindState == 1) {
            log("service state is unbound.");
        } else {
            // The interface is stored before the state becomes 3, so a listener reacting to state
            // 3 already sees a usable service.
            this.service = createInterface(iBinder);
            setBindState(3);
            this.disconnected = false;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        log("onServiceDisconnected");
        this.disconnected = true;
        setBindState(1);
    }
}
