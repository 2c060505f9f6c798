/*
 * Widget provider that gives each widget instance two tap targets. onUpdate and
 * onAppWidgetOptionsChanged both lead into updateViews. updateViews builds a fresh RemoteViews
 * from the mini layout, binds the add-files button to AddFilesCategoryChooserActivity and binds
 * the add-apps button to WidgetDialogHelper. onReceive and onDeleted only log and then defer to
 * the base class.
 */
package com.samsung.knox.securefolder.containeragent.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.foldercontainer.addfiles.AddFilesCategoryChooserActivity;
import com.samsung.knox.securefolder.rcpcomponents.move.util.Log;

public class SfWidgetProvider extends AppWidgetProvider {
    private static final String TAG = "SfWidgetProvider";
    public int mCurrentUserId;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        ComponentName thisWidget = new ComponentName(context, SfWidgetProvider.class);
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        if (allWidgetIds != null && allWidgetIds.length != 0) {
            Log.e(TAG, "widgetArray=" + allWidgetIds.length);
            for (int i = 0; i < allWidgetIds.length; i++) {
                int appWidgetId = allWidgetIds[i];
                updateViews(context, appWidgetManager, appWidgetId);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Log.e(TAG + " ", "Action " + intent.getAction());
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Log.e(TAG, "onDeleted() Called");
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                          int appWidgetId, Bundle newOptions) {
        Log.e(TAG, "onAppWidgetOptionsChanged()");
        updateViews(context, appWidgetManager, appWidgetId);
    }

    /**
     * Each call replaces the whole widget view instead of patching it, so both click bindings must
     * be set again here every time.
     */
    private static void updateViews(Context context, AppWidgetManager appWidgetManager,
                                    int widgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.sf_widget_layout_mini);
        Intent intent = new Intent(context, AddFilesCategoryChooserActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent intent1 = new Intent(context, WidgetDialogHelper.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Both PendingIntents use request code 0 but target different activity classes, so
        // Intent.filterEquals keeps them distinct and the second does not overwrite the first;
        // FLAG_UPDATE_CURRENT only refreshes extras on a matching existing one.
        PendingIntent pendingIntent1 = PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

        views.setOnClickPendingIntent(R.id.widget_icon_button_addapps, pendingIntent1);
        views.setOnClickPendingIntent(R.id.widget_icon_button_addfiles, pendingIntent);
        appWidgetManager.updateAppWidget(widgetId , views);
    }


}
