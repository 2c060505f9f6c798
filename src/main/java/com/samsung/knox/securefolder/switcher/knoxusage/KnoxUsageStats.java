package com.samsung.knox.securefolder.switcher.knoxusage;

import android.annotation.SuppressLint;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This class calculates the total time spent in the Knox usage by app
 * */
@SuppressLint("NewApi")
public class KnoxUsageStats {
    /**
     * Every query runs once, in the constructor. The getters only read the cached list, so fresh
     * numbers need a new instance.
     */
    private ArrayList<String> launcherAppPackageList = new ArrayList<String>();
    private ArrayList<UsageStats> list;
    private static final String TAG = "UsageStats";
    private static final String USAGE_STATS = Context.USAGE_STATS_SERVICE;
    private static final String QUERY_USAGE_STATS_FOR_USER = "queryUsageStatsForUser";
    private final UsageStatsManager mUsageStatsManager;
    private String mNewLine = "\n";
    private int personaId;

    /**
     * The Constructor
     */
    public KnoxUsageStats(Context mContext, String userId) {
        mUsageStatsManager = (UsageStatsManager)mContext.getSystemService(USAGE_STATS);
        // userId must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException out of the constructor.
        personaId = Integer.parseInt(userId);
        getLauncherApps(mContext);
        getNetKnoxUsageTime();
    }

    /**
     * Calculates the total usage of UsageStats DB
     */
    private void getNetKnoxUsageTime() {
        Calendar cal = Calendar.getInstance();
        Long endTime = cal.getTimeInMillis();

        List<?> queryUsageStats = null;
        // The method is matched by name only, so every public overload with that name is invoked.
        // A call with unsuitable parameter types throws IllegalArgumentException, which is logged,
        // and a later successful call replaces the result.
        Method[] methods = mUsageStatsManager.getClass().getMethods();
        for (Method m:methods)
        {
            if(m.getName().equals(QUERY_USAGE_STATS_FOR_USER))
            {
                try {
                    // The arguments after the persona id are passed by position: 0, 0, then the
                    // current time in milliseconds. If no call succeeds, the result stays null and
                    // list is never created.
                    queryUsageStats=(List<?>) m.invoke(mUsageStatsManager, personaId,0,0, endTime);
                } catch (InvocationTargetException | IllegalAccessException | IllegalArgumentException e) {
                    Log.d("UsageStats", "Exception " + e);
                }
            }
        }

        // While list is null, the getters return 0, null and an empty string.
        if(queryUsageStats!=null) {
            list = new ArrayList<UsageStats>();
            for (Object us : queryUsageStats) {
                addToList((UsageStats)us);
                Log.d("UsageStats", ((UsageStats)us).getPackageName() + " : " + ((UsageStats)us).getTotalTimeInForeground() +
                        "ms" +
                        mNewLine);
            }
        }
    }

    /**
     * Returns the total time spent in knox from the usage stats list
     * @return the total time in knox in milliseconds or 0 if null
     */
    public long getTotalAppUsageTime() {
        long totalCount = 0;

        if (list == null)
            return 0;

        for (UsageStats us: list) {
            totalCount += us.getTotalTimeInForeground();
        }

        return totalCount;
    }

    /**
     * Sorts the app usage from high to low
     * @param mList the list of UsageStats
     */
    private void sortAppUsageTime(List<UsageStats> mList) {
        Collections.sort(mList, new Comparator<UsageStats>() {
            @Override
            public int compare(UsageStats lhs, UsageStats rhs) {
                // Sorts by foreground time, highest first, with ties returning 0. Comparing avoids
                // casting a long difference to int.
                return lhs.getTotalTimeInForeground() > rhs.getTotalTimeInForeground() ? -1 : (rhs.getTotalTimeInForeground() > lhs.getTotalTimeInForeground()) ? 1:0 ;
            }
        });

    }

    /**
     * Returns the top desired number of app usage
     * @param numberOfApp number of app usage to return
     * @return the desired number of app usage
     */
    public ArrayList<UsageStats> getTopAppsUsage(int numberOfApp) {
        if (list == null) {
            return null;
        }

        // Sorts the shared list in place, so getCompleteAppUsage sees this order afterwards.
        sortAppUsageTime(list);

        // A negative count makes this constructor throw IllegalArgumentException. A count of 0
        // gives an empty list, and asking for more apps than exist returns all of them.
        ArrayList<UsageStats> topList = new ArrayList<UsageStats>(numberOfApp);


        for (int i = 0; i < numberOfApp && i < list.size(); i++) {
            topList.add(list.get(i));
        }

        return topList;
    }

    /**
     * Builds "package:milliseconds, " for launcher packages with time above zero, e.g. "a:1200,
     * b:300, ", keeping the trailing separator. Returns an empty string when there is no data.
     */
    public String getCompleteAppUsage() {
        String appUsageString ="";

        if (list == null || list.size() == 0)
            return appUsageString;

        for (UsageStats us: list) {
            if (launcherAppPackageList.contains(us.getPackageName())) {
                if (us.getTotalTimeInForeground() > 0) {
                    appUsageString +=us.getPackageName() + ":" + us.getTotalTimeInForeground() + ", ";
                }
            }
        }
        return appUsageString;
    }

    /*
     * Collects the package names of all launcher activities */
    private void getLauncherApps(Context context) {
        PackageManager pm = context.getPackageManager();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> list = pm.queryIntentActivities(mainIntent, 0);
        // A package with several launcher activities is added more than once. This affects only
        // the contains check, not the result.
        for (ResolveInfo info : list) {
            launcherAppPackageList.add(info.activityInfo.packageName);
        }
    }

    /**
     * Keeps one record per package name. Later records with the same name are added into the first
     * record seen for it.
     */
    private void addToList(UsageStats us) {
        boolean present = false;
        for (UsageStats u: list) {
            if (u.getPackageName().equals(us.getPackageName())) {
                u.add(us);
                present = true;
                break;
            }
        }

        if (!present) {
            list.add(us);
        }
    }
}
