/*
 * Holds one container's usage report as plain fields with getters and setters. The fields cover
 * identity and status, device data, tracked times, entrance counts, settings menu usage and
 * per-app foreground time. List setters keep the caller's list object rather than a copy, so later
 * changes by the caller show through the getters. getMenuCount is the only derived value: it sums
 * each inner list of submenu counts into one total per entry.
 */
package com.samsung.knox.securefolder.switcher.knoxusage;

import java.util.ArrayList;

public class KnoxUsageInfo {
    private String containerId;
    private int containerStatus;
    private long startOfWeek;
    private long usageTime;
    private String mcc;
    private String mnc;
    private String model;
    private long creationTime;
    private long deletionTime;
    private int lockscreenCount;
    private int knoxIconCount;
    private int notifPanelCount;
    /**
     * Stored as given; it is not computed from the three per-path counts above.
     */
    private int totalEntranceCount;
    private ArrayList<String> menu;
    /**
     * One inner list of submenu names per entry.
     */
    private ArrayList<ArrayList<String>> submenu;
    /**
     * One inner list of counts per entry; getMenuCount totals each inner list.
     */
    private ArrayList<ArrayList<Integer>> submenuCount;
    private ArrayList<String> packageName;
    private ArrayList<String> foregroundTime;

    public String getContainerId() {
        return containerId;
    }
    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }
    public int getContainerStatus() {
        return containerStatus;
    }
    public void setContainerStatus(int containerStatus) {
        this.containerStatus = containerStatus;
    }
    public long getStartOfWeek() {
        return startOfWeek;
    }
    public void setStartOfWeek(long startOfWeek) {
        this.startOfWeek = startOfWeek;
    }
    public long getUsageTime() {
        return usageTime;
    }
    public String getMCC() { return mcc; }
    public String getMNC() { return mnc; }
    public String getModel() { return model; }
    public void setUsageTime(long usageTime) {
        this.usageTime = usageTime;
    }
    public void setMCC(String mcc) { this.mcc = mcc; }
    public void setMNC(String mnc) { this.mnc = mnc; }
    public void setModel(String model) { this.model = model; }
    public long getCreationTime() { return creationTime; }
    public void setCreationTime(long creationTime) { this.creationTime = creationTime; }
    public long getDeletionTime() { return deletionTime; }
    public void setDeletionTime(long deletionTime) { this.deletionTime = deletionTime; }
    public int getLockscreenCount() {
        return lockscreenCount;
    }
    public void setLockscreenCount(int lockscreenCount) {
        this.lockscreenCount = lockscreenCount;
    }
    public int getKnoxIconCount() {
        return knoxIconCount;
    }
    public void setKnoxIconCount(int knoxIconCount) {
        this.knoxIconCount = knoxIconCount;
    }
    public int getNotifPanelCount() {
        return notifPanelCount;
    }
    public void setNotifPanelCount(int notifPanelCount) {
        this.notifPanelCount = notifPanelCount;
    }
    public int getTotalEntranceCount() {
        return totalEntranceCount;
    }
    public void setTotalEntranceCount(int totalEntranceCount) {
        this.totalEntranceCount = totalEntranceCount;
    }
    public ArrayList<String> getMenu() {
        return menu;
    }
    public void setMenu(ArrayList<String> menu) {
        this.menu = menu;
    }
    public ArrayList<ArrayList<String>> getSubmenu() {
        return submenu;
    }
    public void setSubmenu(ArrayList<ArrayList<String>> submenu) {
        this.submenu = submenu;
    }
    /**
     * Despite the name, this returns the nested per-submenu counts, not a single total.
     */
    public ArrayList<ArrayList<Integer>> getCount() {
        return submenuCount;
    }
    /**
     * Stores the nested counts that getCount returns and getMenuCount sums.
     */
    public void setCount(ArrayList<ArrayList<Integer>> count) {
        this.submenuCount = count;
    }
    public ArrayList<String> getPackageName() {
        return packageName;
    }
    public void setPackageName(ArrayList<String> packageName) { this.packageName = packageName; }
    public ArrayList<String> getForegroundTime() {
        return foregroundTime;
    }
    public void setForegroundTime(ArrayList<String> foregroundTime) { this.foregroundTime = foregroundTime; }

    /**
     * Produces one total per inner list: [[2, 3], [1]] gives [5, 1], and an empty outer list gives
     * an empty result. setCount must have been called first, because submenuCount is read
     * directly.
     */
    public ArrayList<Integer> getMenuCount() {
        ArrayList<Integer> count = new ArrayList<Integer>();
        if (submenuCount.size() > 0) {
            for (ArrayList<Integer> subCount :submenuCount) {
                int totalCount = 0;
                // Each Integer is unboxed and added; an empty inner list contributes a total of 0.
                for (int countValue :subCount) {
                    totalCount = totalCount + countValue;
                }
                count.add(totalCount);
            }
        }
        return count;
    }
}
