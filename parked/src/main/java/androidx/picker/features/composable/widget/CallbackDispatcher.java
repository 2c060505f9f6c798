/*
 * Packs many small callbacks into one class: type picks the branch, and target and arg carry the
 * two values that branch casts and uses. get() serves the supplier branches, run() serves
 * deregistration and the handling of a registration response, and b, f and onPreferenceClick serve
 * the listener interfaces. The client-id branch of get() builds a second instance with type 8 and
 * runs it through GlobalContext.call, so two get() branches chain. All three fields are final, so
 * the branch an instance runs is fixed when it is built.
 */
package androidx.picker.features.composable.widget;

import json.s_2;

import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.picker.features.composable.left.ComposableCheckBoxViewHolder;
import androidx.picker.features.composable.left.ComposableRadioButtonViewHolder;
import androidx.picker.loader.select.AllAppsSelectableItem;
import androidx.picker.loader.select.SelectableItem;
import androidx.preference.Preference;

import b0.h_2;
import b0.i_2;
import b0.j;

import app.welnetix.SbixbyManager;

import com.samsung.knox.securefolder.backupandrestore.cloud.view.RestoreFragment;
import com.samsung.knox.securefolder.backupandrestore.model.ItemType;
import com.samsung.knox.securefolder.settings.preference.event.EventAction;
import com.samsung.knox.securefolder.settings.view.preference.SettingPreferenceImpl;
import com.samsung.knox.securefolder.settings.view.preference.SettingSwitchPreferenceImpl;

import config.ServerConfig;

import app.core.ServiceHolder;

import exception.ServiceException;

import functional.ThrowableRunnable;
import functional.ThrowableSupplier;

import identity.DeregisterCallback;
import identity.DeviceIds;
import identity.IdentityApi;
import identity.IdentitySettings;
import identity.ResponseLogSupplier;
import identity.SettingsHolder;
import identity.UpdateHolder;

import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import p2.o_2;
import p2.p_2;

import request.RequestBuilder;
import request.RequestInfo;

import runtime.GlobalContext;

import app.daltatra.ScspContextHolder;

import service.ServiceContext;

import task.TaskCore;

import util.AppInfoUtils;
import util.StringUtils;

import app.work.HashHelper;

import y0.l_2;

import z3.k_2;
import z3.q_2;
import z3.r_2;

public final class CallbackDispatcher implements l_2, p_2, o_2, o2.a_2, ThrowableSupplier, ThrowableRunnable, j {
    /**
     * Selects the branch in get(), onPreferenceClick() and run(), while b() and f() never read it.
     * A value with no case of its own falls to that method's default branch.
     */
    public final int type;
    public final Object target;
    public final Object arg;

    public CallbackDispatcher(int type, Object target, Object arg) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Hands the callable in arg to the executor in target and returns at once. The cancel listener
     * and the submitted task get the same AtomicBoolean, which is the only state they share.
     */
    @Override
    public final Object b(i_2 cancellationToken) {
        Executor executor = (Executor) this.target;
        ue.a_2 callable = (ue.a_2) this.arg;
        final AtomicBoolean completed = new AtomicBoolean();
        q_2 cancelListener = new q_2(completed, 1);
        k_2 listenerExecutor = k_2.INSTANCE;
        h_2 cancellation = cancellationToken.c;
        // A token with no cancellation source gets no listener, so only the task holds the flag.
        if (cancellation != null) {
            cancellation.a(cancelListener, listenerExecutor);
        }
        executor.execute(new r_2(completed, cancellationToken, callable, 1));
        // The return value does not depend on the work, so the caller gets it whether or not the
        // task has run yet.
        return ge.o_2.a;
    }

    /**
     * Reads no type. Target must be the switch preference and arg the EventAction, the reverse of
     * the order in onPreferenceClick's default branch.
     */
    @Override
    public final boolean f(Preference preference, Object newValue) {
        return SettingSwitchPreferenceImpl.handlePreferenceChange((SettingSwitchPreferenceImpl) this.target, (EventAction) this.arg, preference, newValue);
    }

    /**
     * Cases 0, 1, 3 and 4 forward to view-holder helpers, 8 hashes a device id, and every other
     * value, such as 2 or 10, reaches the client-id branch.
     */
    @Override
    public final Object get() {
        // The try lets checked exceptions from the key factory and ServiceException leave get(),
        // which declares none, by way of rethrow.
        try {
            switch (this.type) {
                case 0:
                    return ComposableAllAppSwitchViewHolder.e((ComposableAllAppSwitchViewHolder) this.target, (AllAppsSelectableItem) this.arg);
                case 1:
                    return ComposableSwitchViewHolder.d((SelectableItem) this.target, (ComposableSwitchViewHolder) this.arg);
                case 3:
                    return ComposableCheckBoxViewHolder.c((SelectableItem) this.target, (ComposableCheckBoxViewHolder) this.arg);
                case 4:
                    return ComposableRadioButtonViewHolder.d((SelectableItem) this.target, (ComposableRadioButtonViewHolder) this.arg);
                case 8:
                    {
                        // PBKDF2 hash of the device id, returned as zero-padded hex.
                        String deviceId = (String) this.arg;
                        char[] password = deviceId.toCharArray();
                        byte[] salt = "SALT_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);
                        // 30 iterations and a 128-bit key, so the encoded key has 16 bytes and the
                        // hex form should be 32 characters.
                        PBEKeySpec spec = new PBEKeySpec(password, salt, 30, 128);
                        byte[] encoded = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec)
                                .getEncoded();
                        // Signum 1 reads the bytes as unsigned, but toString(16) drops leading
                        // zeros. If the first byte is 0x00 the string has 30 characters, so
                        // padding is 32 - 30 = 2 and two '0' characters go back in front.
                        String hex = new BigInteger(1, encoded).toString(16);
                        int padding = encoded.length * 2 - hex.length();
                        if (padding > 0) {
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < padding; i++) {
                                builder.append("0");
                            }
                            hex = builder + hex;
                        }
                        return hex;
                    }
                default:
                    {
                        // Returns the stored client id when there is one. Otherwise it gets a
                        // device id, hashes it through type 8 and stores a non-empty result, so
                        // later calls skip this work.
                        o2.j holder = (o2.j) this.target;
                        ServiceContext serviceContext = (ServiceContext) this.arg;
                        SbixbyManager sbixbyManager = (SbixbyManager) holder.l;
                        DeviceIds deviceIdSupplier = (DeviceIds) ((IdentityApi) serviceContext.identity).deviceIdSupplier;
                        IdentitySettings settings = SettingsHolder.settings;
                        String saiClientId = (String) settings.clientId.get();
                        if (StringUtils.isEmpty(saiClientId)) {
                            Context context = ScspContextHolder.getContext();
                            String deviceId;
                            // AppInfoUtils.deviceId is a static cache: once it is set, later calls
                            // take the else branch and never read the supplier or the telephony
                            // service.
                            if (StringUtils.isEmpty(AppInfoUtils.deviceId)) {
                                if (deviceIdSupplier == null) {
                                    throw new ServiceException(70000000, "Runtime policy error. DeviceIdSupplier is null.");
                                }
                                try {
                                    // A watch, or a phone type of 0 (no radio), reads the serial;
                                    // any other device reads the IMEI.
                                    int phoneType = ((TelephonyManager) context.getSystemService("phone")).getPhoneType();
                                    if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch") || phoneType == 0) {
                                        AppInfoUtils.deviceId = deviceIdSupplier.getSerial();
                                    } else {
                                        AppInfoUtils.deviceId = deviceIdSupplier.getImei();
                                    }
                                    // An empty id or "0" ends the call with a ServiceException.
                                    if (StringUtils.isEmpty(AppInfoUtils.deviceId) || AppInfoUtils.deviceId.equals("0")) {
                                        throw new ServiceException(70000000, "Runtime policy error. There is an exception while getting device id. {" + AppInfoUtils.deviceId + "}");
                                    }
                                    deviceId = AppInfoUtils.deviceId;
                                } catch (SecurityException unused) {
                                    throw new ServiceException(70000002, "Runtime policy error. Permission is not granted.");
                                }
                            } else {
                                deviceId = AppInfoUtils.deviceId;
                            }
                            // The type-8 branch reads only arg, so sbixbyManager as target plays
                            // no part in the hash.
                            saiClientId = (String) GlobalContext.call(new CallbackDispatcher(8, sbixbyManager, deviceId), null, false).result;
                            // An empty hash is returned but not stored, so the next call tries
                            // again.
                            if (!StringUtils.isEmpty(saiClientId)) {
                                settings.clientId.accept(saiClientId);
                            }
                        }
                        return saiClientId;
                    }
            }
        } catch (Throwable thrown) {
            // rethrow always throws, so this throw is never reached; it only gives the path a
            // value to end with.
            throw rethrow(thrown);
        }
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Type 2 goes to the restore screen's checkbox handler. Every other type treats target as
        // the EventAction and arg as the preference.
        switch (this.type) {
            case 2:
                return RestoreFragment.onCheckboxPreferenceClick((RestoreFragment) this.target, (ItemType) this.arg, preference);
            default:
                return SettingPreferenceImpl.handlePreferenceClick((EventAction) this.target, (SettingPreferenceImpl) this.arg, preference);
        }
    }

    @Override
    public final void run() throws ServiceException {
        switch (this.type) {
            case 10:
                {
                    // Sends a deregistration using the token in arg as the Authorization header.
                    // It first calls e on primary, then hands the request to taskCore with a
                    // DeregisterCallback on the same UpdateHolder.
                    IdentityApi identityApi = (IdentityApi) this.target;
                    String token = (String) this.arg;
                    ServiceHolder serviceHolder = (ServiceHolder) identityApi.components;
                    ((androidx.picker.features.observable.e_2) serviceHolder.primary).e("deregister");
                    UpdateHolder updateHolder = (UpdateHolder) serviceHolder.secondary;
                    ServiceContext parent = updateHolder.parent;
                    String str = (String) ServerConfig.instance.baseUrl.get();
                    // With no base URL configured, nothing is sent and the method returns
                    // normally.
                    if (!StringUtils.isEmpty(str)) {
                        String url = HashHelper.join(str, "/identity/v1/deregister");
                        HashMap map = new HashMap();
                        map.put("Authorization", token);
                        map.put("User-Agent", (String) parent.userAgent);
                        RequestBuilder builder = new RequestBuilder(map, url);
                        builder.mode = "f";
                        builder.flag = true;
                        RequestInfo requestInfo = new RequestInfo(builder);
                        ((TaskCore) parent.taskCore).execute(requestInfo, new DeregisterCallback(updateHolder));
                        return;
                    }
                    return;
                }
            default:
                {
                    // Parses the JSON in arg and logs it through the observable, then stores
                    // registrationId.
                    UpdateHolder updateHolder = (UpdateHolder) this.target;
                    InputStream responseStream = (InputStream) this.arg;
                    s_2 response = (s_2) new ServiceHolder(responseStream).parseJsonObject(s_2.class);
                    updateHolder.observable.d(new ResponseLogSupplier(response, 0));
                    IdentitySettings settings = SettingsHolder.settings;
                    settings.registrationId.accept(response.k("registrationId").i());
                    // The device id is stored only when the response has a dvcId key; without one
                    // the stored value is left as it was.
                    if (response.k.containsKey("dvcId")) {
                        settings.deviceId.accept(response.k("dvcId").i());
                        return;
                    }
                    return;
                }
        }
    }

    // Rethrows checked exceptions from get() without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the unchecked cast lets any
        // Throwable, checked or not, leave unchanged.
        throw (T) thrown;
    }
}
