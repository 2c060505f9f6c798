/*
 * Collects a device's backed-up items from a Repo, joining ordinary items and app items into one
 * list. The device id is kept in mDeviceId, which getItems and getItemsBlocking set before
 * doInBackground reads it, so calls that overlap on one instance share that field. getItems runs
 * through the base class and forwards results to the Callback set by attachCallback, which must be
 * attached first. getItemsBlocking performs the same lookup synchronously for other use cases.
 */
package com.samsung.knox.securefolder.domain.interactors.bnr;

import com.samsung.knox.securefolder.domain.entities.bnr.AppItem;
import com.samsung.knox.securefolder.domain.entities.bnr.Item;
import com.samsung.knox.securefolder.domain.interactors.BaseAsyncUseCase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Named;

public class GetItemsListInDevice
        extends BaseAsyncUseCase<List<Item>, Void> {

    private Repo mRepo;
    private String mDeviceId;
    private Callback mCallback;

    @Inject
    public GetItemsListInDevice(@Named("bg_exec") Executor bgExecutor,
                                @Named("main_exec") Executor mainExecutor,
                                Repo repo) {
        super(bgExecutor, mainExecutor);
        mRepo = repo;
    }

    @Override
    protected List<Item> doInBackground() throws Throwable {
        // Ordinary items come first, then app items. If either Repo call throws, nothing is
        // returned and the whole lookup fails.
        List<Item> items = new ArrayList<>();
        items.addAll(mRepo.getItemsFromServer(mDeviceId));
        items.addAll(mRepo.getAppItemsFromServer(mDeviceId));
        return items;
    }

    // Runs the lookup on the calling thread.
    protected List<Item> getItemsBlocking(String deviceId) throws Throwable {
        mDeviceId = deviceId;
        return doInBackground();
    }

    public void getItems(String deviceId) {
        mDeviceId = deviceId;
        super.attachCallBack(new BaseAsyncUseCase.Callback<List<Item>, Void>() {
            @Override
            public void onSuccess(List<Item> result) {
                // mCallback is null here unless attachCallback was called, so a missing attach
                // throws NullPointerException when the result arrives.
                mCallback.onGetItemsSuccess(result);
            }

            @Override
            public void onError(Throwable throwable) {
                mCallback.onGetItemsDetailsError(throwable);
            }

        });
        super.execute();
    }

    public void attachCallback(Callback listener) {
        mCallback = listener;
    }

    public interface Repo {
        List<Item> getItemsFromServer(String deviceId) throws Exception;
        List<AppItem> getAppItemsFromServer(String deviceId) throws Exception;
    }

    public interface Callback {
        void onGetItemsSuccess(List<Item> contact);
        void onGetItemsDetailsError(Throwable error);
    }
}
