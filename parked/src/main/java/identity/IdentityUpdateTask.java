/*
 * Sends changed device properties (SIM MCC and MNC, SDK level, alias, platform version) to the
 * identity update endpoint, then stores them as the new saved values. run compares each current
 * value with its preference, and it returns early when nothing changed. The client, user agent and
 * base URL come from a peer session reached through this session's service holder. The
 * Authorization header comes from a stored or cloud token. Preferences are written only after the
 * request is handed to the client, so a failed token lookup leaves them unchanged and the next run
 * finds the same changes.
 */
package identity;

import android.content.Context;
import android.os.Build;

import app.daltatra.ConfigValueSupplier;
import common.ContextHolder;
import app.daltatra.PreferenceEntry;

import config.GlobalContext;

import core.ClientHolder;

import device.DeviceInfo;

import exception.SyncException;

import json.JsonObject;

import lookup.ValueLookup;

import net.ClientImpl;

import request.RequestBuilder;
import request.RequestInfo;

import response.ResponseParser;

import app.core.ServiceHolder;

import task.IdentityTask;

import text.StringHelper;

import url.StreamUrls;
import url.UrlBuilder;

import util.AppInfoUtils;
import util.StringUtils;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("rawtypes")
public final class IdentityUpdateTask implements IdentityTask {
    /**
     * The object graph run walks: its fourth member must be the ServiceHolder that leads to the
     * peer session and the observable.
     */
    public final IdentitySession session;

    public IdentityUpdateTask(IdentitySession session) {
        this.session = session;
    }

    @Override public void run() throws SyncException {
        Context cx = ContextHolder.getContext();
        String mcc = AppInfoUtils.getMcc(cx);
        String mnc = AppInfoUtils.getMnc(cx);
        // The SDK level as text, so 34 becomes "34" and compares with the stored string.
        String osVersion = Integer.toString(Build.VERSION.SDK_INT);
        String alias = AppInfoUtils.getAlias(cx);
        String platformVersion = (String) GlobalContext.resolve(new ValueLookup(19), "0.0.0", false).value;
        ServiceHolder serviceHolder = (ServiceHolder) this.session.fourth;

        // Every field starts empty, and empty means neither sent nor stored, so an empty current
        // value is treated like an unchanged one.
        DeviceInfo info = new DeviceInfo(0);
        info.mcc = "";
        info.mnc = "";
        info.osVersion = "";
        info.alias = "";
        info.platformVersion = "";
        PreferenceSet settings = SettingsHolder.settings;
        PreferenceEntry pref = settings.mccPref;
        PreferenceEntry pref2 = settings.platformVersionPref;
        PreferenceEntry pref3 = settings.aliasPref;
        PreferenceEntry pref4 = settings.osVersionPref;
        PreferenceEntry pref5 = settings.mncPref;
        // Only values that differ from the stored ones are sent.
        if (!StringUtils.equals((CharSequence) pref.get(), mcc)) {
            info.mcc = mcc;
        }
        if (!StringUtils.equals((CharSequence) pref5.get(), mnc)) {
            info.mnc = mnc;
        }
        if (!StringUtils.equals((CharSequence) pref4.get(), osVersion)) {
            info.osVersion = osVersion;
        }
        if (!StringUtils.equals((CharSequence) pref3.get(), alias)) {
            info.alias = alias;
        }
        if (!StringUtils.equals((CharSequence) pref2.get(), platformVersion)) {
            info.platformVersion = platformVersion;
        }
        // When all five match their stored values, no request is made and no preference is
        // touched.
        if (info.isEmpty()) {
            return;
        }

        // The peer session supplies the client and user agent through its third member and the
        // base URL through its first.
        IdentitySession peer = (IdentitySession) serviceHolder.secondary;
        ClientHolder clientHolder = (ClientHolder) peer.third;
        ClientImpl client = (ClientImpl) clientHolder.client;
        StreamUrls streamUrls = UrlBuilder.create(client);
        String url = StringHelper.concat(new StringBuilder(), streamUrls.baseUrl, "/identity/v1/update");

        JsonObject root = new JsonObject();

        if (!info.isEmpty()) {
            JsonObject propsObj = new JsonObject();
            // Only non-empty fields become members: if only mcc changed from "310" to "311",
            // deviceProperties holds just simMcc "311".
            if (!StringUtils.isEmpty((String) info.alias)) {
                propsObj.put("alias", (String) info.alias);
            }
            if (!StringUtils.isEmpty((String) info.osVersion)) {
                propsObj.put("osVersion", (String) info.osVersion);
            }
            if (!StringUtils.isEmpty((String) info.mcc)) {
                propsObj.put("simMcc", (String) info.mcc);
            }
            if (!StringUtils.isEmpty((String) info.mnc)) {
                propsObj.put("simMnc", (String) info.mnc);
            }
            if (!StringUtils.isEmpty((String) info.platformVersion)) {
                propsObj.put("platformVersion", (String) info.platformVersion);
            }
            root.members.put("deviceProperties", propsObj);
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", (String) clientHolder.userAgent);

        try {
            // The token source is reached through the peer's fourth member, which must be an
            // IdentityUpdateTask; a failed cast here is also caught below.
            ServiceHolder authServiceHolder = (ServiceHolder) ((IdentityUpdateTask) peer.fourth).session.third;
            // Fall back through the stored tokens before asking for a cloud token.
            String token = authServiceHolder.resolveStoredToken(true);
            if (StringUtils.isEmpty(token)) {
                token = authServiceHolder.resolveStoredToken(false);
                if (StringUtils.isEmpty(token)) {
                    token = authServiceHolder.getCloudToken(false);
                }
            }
            headers.put("Authorization", token);
        } catch (Throwable err) {
            throw new SyncException(70000000, "Authorization is invalid.");
        }

        RequestBuilder requestBuilder = new RequestBuilder(headers, url);
        requestBuilder.baseUrl = (String) peer.first;

        String body = root.toString();

        requestBuilder.headers.put("Content-Type", "application/json;charset=UTF-8");
        requestBuilder.contentType = "application/json;charset=UTF-8";
        requestBuilder.body = body;
        requestBuilder.converter = new ResponseParser();

        RequestInfo requestInfo = new RequestInfo(requestBuilder);
        // Nothing after this line reads the response; the callback object is given the peer
        // session.
        client.send(requestInfo, new androidx.core.widget.f_2(18, peer));

        androidx.picker.features.observable.e_2 observable = (androidx.picker.features.observable.e_2) serviceHolder.primary;
        observable.e("update preference");
        observable.d(new ConfigValueSupplier(2, info));
        // Each value that was sent is saved, so the next run sees it as unchanged; empty fields
        // are skipped, so an empty current value never overwrites a saved one.
        if (!StringUtils.isEmpty((String) info.mcc)) {
            pref.accept((String) info.mcc);
        }
        if (!StringUtils.isEmpty((String) info.mnc)) {
            pref5.accept((String) info.mnc);
        }
        if (!StringUtils.isEmpty((String) info.osVersion)) {
            pref4.accept((String) info.osVersion);
        }
        if (!StringUtils.isEmpty((String) info.alias)) {
            pref3.accept((String) info.alias);
        }
        if (!StringUtils.isEmpty((String) info.platformVersion)) {
            pref2.accept((String) info.platformVersion);
        }
    }
}
