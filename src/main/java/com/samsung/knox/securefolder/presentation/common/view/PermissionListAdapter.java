/*
 * A RecyclerView adapter that flattens two permission lists into one row list, built once in the
 * constructor. Each row is an AdaptedPermInfo that pairs a PermInfo with one of three view types:
 * permission, category header, or blank space. getItemViewType reports each row's type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills in only the views
 * that type looked up. The header text and the layout of the special section depend on whether the
 * platform is a China model and whether the caller is Settings.
 */
package com.samsung.knox.securefolder.presentation.common.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.domain.abstractions.IFrameworkWrapper;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.presentation.common.mdoel.PermInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PermissionListAdapter
        extends RecyclerView.Adapter<PermissionListAdapter.PermViewHolder> {


    private final static String TAG = PermissionListAdapter.class.getSimpleName();
    /**
     * View type codes. onCreateViewHolder, onBindViewHolder and PermViewHolder all switch on these
     * values, so they must stay distinct.
     */
    private static final int PERM_INFO_VIEW_TYPE = 0;
    private static final int CATEGORY_HEADER_VIEW_TYPE = 1;
    private static final int SPACE_VIEW_TYPE = 2;
    /**
     * The context is held weakly, so the adapter does not keep it alive; it is read only while
     * building the list.
     */
    private final WeakReference<Context> weakContext;
    private final boolean isChinaModel;
    private final boolean isCallerSettings;
    private final ILogger logger;
    /**
     * Filled only during construction and never changed afterwards, so getItemCount stays fixed
     * for the adapter's lifetime.
     */
    private final List<AdaptedPermInfo> mainList = new ArrayList<>();
    private final String sfName;

    public PermissionListAdapter(Context context, List<PermInfo> permInfoList,
                                 List<PermInfo> esPermList,
                                 ILogger logger, IPlatform platform,
                                 IFrameworkWrapper frameworkWrapper, boolean isCallerSettings) {

        weakContext = new WeakReference<>(context);
        this.logger = logger;
        isChinaModel = platform.isChinaModel();
        this.isCallerSettings = isCallerSettings;
        sfName = frameworkWrapper.getSecureFolderName();

        buildList(permInfoList, esPermList);
    }

    /**
     * Order of rows: header, space, general permissions, then special permissions. For example, 3
     * general and 2 special permissions give 7 rows, or 10 rows on a China model not opened from
     * Settings, which adds space, special header and space before the special permissions.
     */
    private void buildList(List<PermInfo> permInfoList, List<PermInfo> esPermList) {
        Context context = weakContext.get();
        addHeader(context);
        addSpace();
        addPermissions(permInfoList);
        if (esPermList == null || esPermList.isEmpty()) {
            Log.i(TAG, "special is null or empty");
        } else {
            if (isChinaModel && !isCallerSettings) {
                addSpace();
                addEspHeader(context);
                addSpace();
            }
            addPermissions(esPermList);
        }
    }

    /**
     * Settings callers get the settings text whatever the model. Otherwise, China models get the
     * request text, and other models get a formatted body that falls back to the app's own name
     * when the framework reports no Secure Folder name.
     */
    private void addHeader(Context context) {
        String body;
        if (isCallerSettings) {
            body = context.getString(R.string.perm_activity_body_settings);
        } else {
            if (isChinaModel) {
                body = context.getString(R.string.perm_activity_req_permissions);
            } else {
                body = String.format(context.getString(R.string.perm_activity_body),
                        sfName == null ? context.getString(R.string.app_real_name) : sfName);
            }
        }


        // Header rows carry their text inside a PermInfo, and onBindViewHolder displays it via
        // getMessage().
        AdaptedPermInfo adaptedPermInfo = new AdaptedPermInfo(
                new PermInfo(0, null, body),
                CATEGORY_HEADER_VIEW_TYPE);
        mainList.add(adaptedPermInfo);
    }

    private void addEspHeader(Context context) {
        String esp = context.getString(R.string.perm_esp_sensitive_req_permissions);
        AdaptedPermInfo adaptedPermInfo = new AdaptedPermInfo(
                new PermInfo(0, null, esp),
                CATEGORY_HEADER_VIEW_TYPE);
        mainList.add(adaptedPermInfo);
    }

    private void addSpace() {
        // Space rows have no PermInfo, which is why onBindViewHolder must never read info for this
        // type.
        AdaptedPermInfo adaptedPermInfo = new AdaptedPermInfo(
                null,
                SPACE_VIEW_TYPE);
        mainList.add(adaptedPermInfo);
    }

    /**
     * A null or empty list adds no rows but still lets the caller go on adding the remaining
     * sections.
     */
    private void addPermissions(List<PermInfo> permInfoList) {
        if (permInfoList == null || permInfoList.isEmpty()) {
            Log.i(TAG, "permInfoList is null or empty");
            return;
        }

        for (PermInfo permInfo : permInfoList) {
            AdaptedPermInfo adaptedPermInfo = new AdaptedPermInfo(
                    permInfo,
                    PERM_INFO_VIEW_TYPE);
            mainList.add(adaptedPermInfo);
        }
    }

    @NonNull
    @Override
    public PermViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        PermViewHolder permViewHolder;
        switch (viewType) {
            case (PERM_INFO_VIEW_TYPE):
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.perm_item, parent, false);
                permViewHolder = new PermViewHolder(v, PERM_INFO_VIEW_TYPE);
                break;
            case (CATEGORY_HEADER_VIEW_TYPE):
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.perm_cat_item, parent, false);
                permViewHolder = new PermViewHolder(v, CATEGORY_HEADER_VIEW_TYPE);
                break;
            case (SPACE_VIEW_TYPE):
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.perm_space_item, parent, false);
                permViewHolder = new PermViewHolder(v, SPACE_VIEW_TYPE);
                break;
            // An unknown type still yields a usable holder: an empty space row, with the error
            // logged.
            default:
                logger.e(TAG, "incorrect view type");
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.perm_space_item, parent, false);
                permViewHolder = new PermViewHolder(v, SPACE_VIEW_TYPE);
                break;
        }
        return permViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PermViewHolder holder, int position) {
        int viewType = mainList.get(position).viewType;
        PermInfo permInfo = mainList.get(position).info;
        // Space rows fall through with no binding, since their holder looks up no views.
        switch (viewType) {
            case (PERM_INFO_VIEW_TYPE):
                holder.info.setText(permInfo.getMessage());
                // Holders are recycled, so visibility is set in both branches; otherwise a row
                // without an icon could keep an earlier row's icon. An icon value of 0 hides the
                // icon view.
                if (permInfo.getIcon() != 0) {
                    holder.name.setText(permInfo.getName());
                    holder.icon.setImageResource(permInfo.getIcon());
                    holder.icon.setVisibility(View.VISIBLE);
                } else {
                    holder.name.setText(permInfo.getName());
                    holder.icon.setVisibility(View.GONE);
                }
                break;
            case (CATEGORY_HEADER_VIEW_TYPE):
                holder.name.setText(permInfo.getMessage());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mainList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mainList.get(position).viewType;
    }

    //wrapper for a PermInfo object and its view type
    static class AdaptedPermInfo {
        PermInfo info;
        int viewType;

        public AdaptedPermInfo(PermInfo info, int viewType) {
            this.info = info;
            this.viewType = viewType;
        }
    }

    /**
     * Only the views for the given type are looked up, and the rest stay null, so binding code may
     * touch just the fields its type sets.
     */
    static class PermViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView info;
        ImageView icon;

        public PermViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            switch (viewType) {
                case (PERM_INFO_VIEW_TYPE):
                    name = itemView.findViewById(R.id.tv_name);
                    info = itemView.findViewById(R.id.tv_info);
                    icon = itemView.findViewById(R.id.icon);
                    break;
                case (CATEGORY_HEADER_VIEW_TYPE):
                    name = itemView.findViewById(R.id.tv_cat);
                    break;
                case (SPACE_VIEW_TYPE):
                    break;
            }

        }

    }
}
