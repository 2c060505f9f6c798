/*
 * A client session that waits for a set of named services to connect through a shared
 * ServiceBindManager and reports the outcome through its handler. As a StateListener it receives
 * every connection's bind-state change. It forwards changes of required services to the executor
 * and re-checks completion whenever any service reaches state 3. Completion needs every supported
 * required service bound for this session and exchange info present in the manager; only then is a
 * pending message 100 replaced by message 1. On failure, the session detaches from the manager,
 * unbinds its services and replaces message 100 with message 2, which carries the error code.
 */
package app.connect;

import android.content.Context;
import android.text.TextUtils;

import messaging.ServiceHandler;
import connection.ConnectionHelper;
import debug.DebugLog;
import format.UriPrefixBuilder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

public final class MobileServiceSession implements Session, StateListener {
    public ConnectCallback callback;
    public Context context;
    /**
     * Names of the services this session needs. They are compared with the displayName each
     * connection reports, and they are looked up through the manager in isConnectedAll.
     */
    public HashSet<String> requiredServices;
    public ConnectionHelper connectionHelper;
    public boolean hasSaCommon;
    public ServiceBindManager bindManager;
    public ExchangeInfo exchangeInfo;
    public ExecutorService executor;
    public ServiceHandler handler;
    public String name;
    public boolean commonReady;
    public boolean commonSupported;

    @Override
    public final void onBindStateChanged(int previousState, int newState, String serviceName) {
        if (this.requiredServices.contains(serviceName)) {
            // Any move into 2 is not forwarded, and neither is the step from 2 to 3; every other
            // change of a required service is. For example, 3 to 1 posts -1, and 1 to 3 posts 1.
            if (previousState != 2 || newState != 3) {
                if (newState != 2) {
                    int val = 1;
                    if (newState != 3) {
                        val = -1;
                    }
                    this.executor.execute(new androidx.core.widget.b_2(this, val, serviceName));
                }
            }
        }
        // This runs for any service, required or not, because one connection finishing may
        // complete the whole set.
        if (newState == 3) {
            onConnectComplete();
        }
    }

    public final synchronized void disconnectInternal() {
        StringBuilder builder = new StringBuilder();
        builder.append("disconnectInternal ");
        builder.append(DebugLog.describe(this));
        DebugLog.info("SeMobileServiceSession", builder.toString());
        ServiceBindManager bindManager = this.bindManager;
        // The manager is locked while removing this session, because its sessions set is shared
        // with other sessions.
        synchronized (bindManager) {
            bindManager.sessions.remove(this);
        }
        HashSet<String> commonServices = this.getCommonServices();
        // The common services and the required ones are unbound together in a single call.
        commonServices.addAll(this.requiredServices);
        bindManager.unbind(this.context, commonServices, this);
    }

    public final HashSet<String> getCommonServices() {
        HashSet<String> services = new HashSet<>();
        if (this.commonReady && this.commonSupported) {
            services.add("Common");
        }
        if (this.hasSaCommon) {
            services.add("SaCommon");
        }
        // An empty set is only logged, and disconnectInternal still unbinds the required services.
        if (services.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            builder.append("getCommonServices is empty");
            builder.append(DebugLog.describe(this));
            DebugLog.log("SeMobileServiceSession", builder.toString());
        }
        return services;
    }

    public final void onConnectFail(int errorCode) {
        DebugLog.log("SeMobileServiceSession", UriPrefixBuilder.start(errorCode, "onConnectFail : ", ":").append(DebugLog.describe(this)).toString());
        this.disconnectInternal();
        ServiceHandler handler = this.handler;
        // Removing 100 before posting 2 makes the hasMessages(100) check in onConnectComplete
        // fail, so this failed connect cannot later be reported as a success.
        handler.removeMessages(100);
        handler.sendMessage(handler.obtainMessage(2, errorCode, 0));
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    public final boolean isConnectedAll() {
        ServiceBindManager bindManager = this.bindManager;
        HashSet<String> services = this.requiredServices;
        // Without exchange info, no service counts as connected, so the session cannot complete.
        if (bindManager.exchangeInfo == null) {
            DebugLog.log("SeMobileServiceBindManager", "isConnectedAll : needExchangeInfoInit");
            return false;
        }
        Iterator<String> it = services.iterator();
        while (it.hasNext()) {
            String service = (String) it.next();
            // Empty or unsupported names are skipped rather than treated as failures. An empty
            // set, or one with only unsupported names, therefore returns true.
            if (TextUtils.isEmpty(service) || !bindManager.supportedServices.contains(service)) {
                StringBuilder builder = new StringBuilder();
                builder.append("isConnectedAll : not support service : ");
                builder.append(service);
                DebugLog.log("SeMobileServiceBindManager", builder.toString());
            } else {
                BaseServiceConnection connection = bindManager.getConnection(service);
                if (!connection.isBound(this)) {
                    StringBuilder builder2 = new StringBuilder();
                    builder2.append("isConnectedAll : is not bound ");
                    builder2.append(service);
                    DebugLog.log("SeMobileServiceBindManager", builder2.toString());
                    return false;
                }
            }
        }
        return true;
    }

    public final void onConnectComplete() {
        ServiceBindManager bindManager = this.bindManager;
        if (this.isConnectedAll()) {
            if (bindManager.exchangeInfo == null) {
                StringBuilder builder = new StringBuilder();
                builder.append("onConnectComplete");
                builder.append(" : need exchange info ");
                builder.append(DebugLog.describe(this));
                DebugLog.log("SeMobileServiceSession", builder.toString());
                return;
            }
            StringBuilder builder2 = new StringBuilder();
            builder2.append("onConnectComplete");
            builder2.append(DebugLog.describe(this));
            DebugLog.log("SeMobileServiceSession", builder2.toString());
            ExchangeInfo info = bindManager.exchangeInfo;
            // Falls back to the manager's default info when none was exchanged
            this.exchangeInfo = info == null ? bindManager.defaultExchangeInfo : info;
            ServiceHandler handler = this.handler;
            // Message 100 marks a connect that is still waiting, and success is posted only while
            // it is pending. A second completion finds no 100 and posts nothing.
            if (handler.hasMessages(100)) {
                handler.removeMessages(100);
                handler.sendMessage(handler.obtainMessage(1));
            }
        }
    }
}
