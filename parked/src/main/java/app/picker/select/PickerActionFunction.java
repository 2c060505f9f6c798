/*
 * Packs eight one-argument behaviours into a single Function1, chosen by functionId. Two captured
 * objects, first and second, are combined with the invoke argument. Cases 0 to 5 forward all three
 * to static helpers. Case 6 refreshes or rebuilds cached AppInfoViewData by key, case 7 builds an
 * AppInfoViewDataProvider, and any other id tests a SelectableItem against a FileTransferContext
 * value. The two specialised constructors fix the id at 6 or 7 and take typed arguments.
 */
package app.picker.select;

import android.graphics.drawable.Drawable;

import androidx.picker.controller.strategy.AppItemStrategy;
import androidx.picker.controller.strategy.LimitedSelectStrategy;
import androidx.picker.controller.strategy.SingleSelectStrategy;
import androidx.picker.loader.select.AppDataSelectableItem;
import androidx.picker.loader.select.SelectableItem;

import appdata.AppDataRow;

import appinfo.AppInfoViewData;

import appinfolist.AppInfoViewDataCache;
import appinfolist.AppInfoViewDataProvider;

import binding.AppInfoHolder;

import com.samsung.knox.securefolder.backupandrestore.cloud.model.FileRequestBody;
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.ActivityAction;
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.StartHomeActivityWorkImpl;
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.StartMoveWorkImpl;

import functions.Function1;
import functions.Function2;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import runtime.FileTransferContext;
import runtime.FunctionObject;
import runtime.Intrinsics;

import stream.DataSource;
import stream.ParcelableSet;

public final class PickerActionFunction implements Function1 {

    // Selects which captured function body invoke runs.
    public final int functionId;

    /**
     * Its runtime type depends on functionId and must match the cast in that case, otherwise
     * invoke throws ClassCastException.
     */
    public final Object first;

    public final Object second;

    /**
     * The general constructor does not check that first, second and the id agree; mismatches only
     * show up when invoke casts.
     */
    public PickerActionFunction(int functionId, Object first, Object second) {
        this.functionId = functionId;
        this.first = first;
        this.second = second;
    }

    @Override // functions.Function1
    public final Object invoke(Object obj) {
        switch (this.functionId) {
            case 0:
                // Cases 0 to 2 share one shape: a strategy, a Comparator and the List passed to
                // invoke.
                return AppItemStrategy.a((AppItemStrategy) this.first, (Comparator) this.second, (List) obj);
            case 1:
                return LimitedSelectStrategy.b((LimitedSelectStrategy) this.first, (Comparator) this.second, (List) obj);
            case 2:
                return SingleSelectStrategy.a((SingleSelectStrategy) this.first, (Comparator) this.second, (List) obj);
            case 3:
                // Captured-argument order is not uniform: case 3 holds the DataSource first, and
                // case 5 holds the ActivityAction first, while case 4 holds it second.
                return FileRequestBody.copyChunk((DataSource) this.first, (FileRequestBody) this.second, (ParcelableSet) obj);
            case 4:
                return StartHomeActivityWorkImpl.executeForUser((StartHomeActivityWorkImpl) this.first, (ActivityAction) this.second, (Integer) obj);
            case 5:
                return StartMoveWorkImpl.executeForUser((ActivityAction) this.first, (StartMoveWorkImpl) this.second, (Integer) obj);
            case 6: {
                AppInfoViewDataCache viewDataCache = (AppInfoViewDataCache) this.first;
                FunctionObject createViewData = (FunctionObject) this.second;
                AppDataRow appInfoData = (AppDataRow) obj;
                Intrinsics.checkParameterNotNull("appInfoData", appInfoData);
                LinkedHashMap viewDataByKey = viewDataCache.viewDataByKey;
                // The cache is looked up by the row's key, so a new row object with the same key
                // finds the earlier entry.
                AppInfoViewData viewData = (AppInfoViewData) viewDataByKey.get(appInfoData.getKey());
                if (viewData != null) {
                    AppDataRow cachedData = viewData.appInfoData;
                    // If the cached entry holds this very instance, it is reused as is and only
                    // stored again below.
                    if (cachedData != appInfoData) {
                        boolean equals = cachedData.equals(appInfoData);
                        AppDataSelectableItem appDataSelectableItem = null;
                        // An equal but distinct row discards the cached entry, so createViewData
                        // builds a fresh one below.
                        if (equals) {
                            viewData = null;
                        } else {
                            // Keep the cached icon and label where the new data has none.
                            Drawable icon = appInfoData.getIcon();
                            appInfoData.setIcon(icon == null ? cachedData.getIcon() : icon);
                            String label = appInfoData.getLabel();
                            appInfoData.setLabel(label == null ? cachedData.getLabel() : label);
                            // Only an AppDataSelectableItem can take the new base data; other
                            // SelectableItem types are carried over unchanged.
                            SelectableItem cachedItem = viewData.selectableItem;
                            if (cachedItem instanceof AppDataSelectableItem) {
                                appDataSelectableItem = (AppDataSelectableItem) cachedItem;
                            }
                            if (appDataSelectableItem != null) {
                                appDataSelectableItem.updateBase(appInfoData);
                            }
                            // State and holder are updated in place, so anything already bound to
                            // this holder sees the new row before the wrapper is rebuilt.
                            viewData.state.update(appInfoData);
                            AppInfoHolder holder = viewData.holder;
                            holder.model.appInfoData = appInfoData;
                            SelectableItem selectableItemOfView = viewData.selectableItem;
                            int itemType = viewData.itemType;
                            Function1 callback = viewData.callback;
                            // The replacement wrapper reuses the old holder, selectable item, item
                            // type and callback, and only swaps in the new row.
                            viewData = new AppInfoViewData(appInfoData, holder, selectableItemOfView, itemType, callback);
                        }
                    }
                    // Reached only for the equal-but-distinct case, which cleared viewData above.
                    if (viewData == null) {
                        viewData = (AppInfoViewData) ((Function1) createViewData).invoke(appInfoData);
                    }
                } else {
                    viewData = (AppInfoViewData) ((Function1) createViewData).invoke(appInfoData);
                }
                // Stores the result under the key in every path, so the cache always holds the
                // latest view data for that key.
                viewDataByKey.put(appInfoData.getKey(), viewData);
                return viewData;
            }
            case 7: {
                FunctionObject unaryFunction = (FunctionObject) this.first;
                FunctionObject binaryFunction = (FunctionObject) this.second;
                Function1 createAppInfoViewDatas = (Function1) obj;
                Intrinsics.checkParameterNotNull("createAppInfoViewDatas", createAppInfoViewDatas);
                return new AppInfoViewDataProvider(createAppInfoViewDatas, (Function1) unaryFunction, (Function2) binaryFunction);
            }
            default:
                SelectableItem selectableItem = (SelectableItem) this.first;
                FileTransferContext fileTransferContext = (FileTransferContext) this.second;
                // Returns TRUE when the captured item differs from the context's current value,
                // and FALSE when they match.
                return Boolean.valueOf(!Intrinsics.areEqual(selectableItem, fileTransferContext.value));
        }
    }

    /**
     * The casts to FunctionObject throw ClassCastException if either function is not a
     * FunctionObject.
     */
    public PickerActionFunction(Function1 unaryFunction, Function2 binaryFunction) {
        this.functionId = 7;
        this.first = (FunctionObject) unaryFunction;
        this.second = (FunctionObject) binaryFunction;
    }

    /**
     * Fixes the id at 6. createViewData must also be a FunctionObject, because of the cast.
     */
    public PickerActionFunction(AppInfoViewDataCache viewDataCache, Function1 createViewData) {
        this.functionId = 6;
        this.first = viewDataCache;
        this.second = (FunctionObject) createViewData;
    }
}
