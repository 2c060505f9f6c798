/*
 * Runs restore selection in two steps: it lists the devices that have backups, then loads the
 * backed-up items of the device the user picks and reduces them to the newest backup time per item
 * type for display. The selected device and its full item list are kept in fields so that restore
 * can later pass them, with the chosen types, to the callback. Use case results are forwarded only
 * while a callback is attached; getBackedUpDevices attaches it and detach clears it.
 */
package com.samsung.knox.securefolder.presentation.bnr.presenter;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.entities.bnr.Constants.BNRItemType;
import com.samsung.knox.securefolder.domain.entities.bnr.Item;
import com.samsung.knox.securefolder.domain.interactors.bnr.GetBackedupDevices;
import com.samsung.knox.securefolder.domain.interactors.bnr.GetItemsListInDevice;
import com.samsung.knox.securefolder.domain.pojo.bnr.BackedupDevice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class RestorePresenter implements GetBackedupDevices.Callback, GetItemsListInDevice.Callback {

    private GetBackedupDevices mGetDeviceUseCase;
    private ILogger mLogger;
    private Callback mView;
    private static final String TAG = "BNR::" + RestorePresenter.class.getSimpleName();
    /**
     * Set by getItemsDetailsInDevice; mItemsInSelectedDevice is set by onGetItemsSuccess, and
     * restore refuses to run while it is still null.
     */
    private BackedupDevice mSelectedDevice;
    private GetItemsListInDevice mGetItemsListInDeviceUC;
    private List<Item> mItemsInSelectedDevice;

    @Inject
    public RestorePresenter(ILogger logger, GetBackedupDevices getDeviceUseCase, GetItemsListInDevice getItemsListInDeviceUC) {
        mLogger = logger;
        mGetDeviceUseCase = getDeviceUseCase;
        mGetItemsListInDeviceUC = getItemsListInDeviceUC;
    }

    public void detach() {
        mView = null;
    }

    /**
     * Must come first, since this is the only place the callback is attached.
     */
    public void getBackedUpDevices(Callback view) {
        mView = view;
        mGetDeviceUseCase.getDevices(this);
    }

    @Override
    public void onGetDevicesSuccess(List<BackedupDevice> devices) {
        if (mView != null) {
            // A null list and an empty list are both reported as no device.
            if (devices == null || devices.isEmpty())
                mView.noDeviceExists();
            else
                mView.showDevices(devices);
        }
    }

    @Override
    public void onGetDevicesError(Throwable e) {
        if (mView != null)
            mView.onErrorDuringDeviceRetrieval(e);
    }

    public void getItemsDetailsInDevice(BackedupDevice device) {
        // The device is remembered before the request so that restore can pass it along later; the
        // callback is attached again on each call.
        mSelectedDevice = device;
        mGetItemsListInDeviceUC.attachCallback(this);
        mGetItemsListInDeviceUC.getItems(device.getDeviceId());
    }

    @Override
    public void onGetItemsSuccess(List<Item> items) {
        mItemsInSelectedDevice = items;
        // Keeps the newest time per type: two CONTACTS items at 100 and 300 give CONTACTS=300.
        Map<BNRItemType, Long> itemsDetailsMap = new HashMap<>();
        for (Item i : items) {
            Long time = itemsDetailsMap.get(i.getItemType());
            if (time != null) {
                itemsDetailsMap.put(i.getItemType(), Math.max(i.getBackupTime(), time));
            } else {
                itemsDetailsMap.put(i.getItemType(), i.getBackupTime());
            }
        }
        // Settings entries are listed under their parent item type
        if (itemsDetailsMap.containsKey(BNRItemType.CONTACT_SETTINGS)) {
            // The settings time is used only when the parent type has no entry of its own. If
            // CONTACTS=200 and CONTACT_SETTINGS=500, CONTACTS stays 200.
            if (!itemsDetailsMap.containsKey(BNRItemType.CONTACTS)) {
                itemsDetailsMap.put(BNRItemType.CONTACTS, itemsDetailsMap.get(BNRItemType.CONTACT_SETTINGS));
            }
            itemsDetailsMap.remove(BNRItemType.CONTACT_SETTINGS);
        }
        if (itemsDetailsMap.containsKey(BNRItemType.CAL_SETTINGS)) {
            if (!itemsDetailsMap.containsKey(BNRItemType.CALENDAR)) {
                itemsDetailsMap.put(BNRItemType.CALENDAR, itemsDetailsMap.get(BNRItemType.CAL_SETTINGS));
            }
            itemsDetailsMap.remove(BNRItemType.CAL_SETTINGS);
        }

        if (mView != null)
            mView.showItemsDetailsInDevice(itemsDetailsMap);
    }

    @Override
    public void onGetItemsDetailsError(Throwable e) {
        if (mView != null) {
            mView.onGetItemsDetailsError(e.getMessage());
        }
    }

    /**
     * The callback receives every item of the device together with the selected types, not a
     * filtered list.
     */
    public void restore(Set<BNRItemType> selected) {
        if (mItemsInSelectedDevice == null) {
            mLogger.f(TAG, "items are null");
            return;
        }

        mView.startRestore(selected, mItemsInSelectedDevice, mSelectedDevice);
    }

    public interface Callback {
        void showDevices(List<BackedupDevice> devices);

        void onErrorDuringDeviceRetrieval(Throwable e);

        void noDeviceExists();

        void showItemsDetailsInDevice(Map<BNRItemType, Long> itemsDetails);

        void onGetItemsDetailsError(String errorMessage);

        void startRestore(Set<BNRItemType> selected, List<Item> items, BackedupDevice selectedDevice);
    }
}
