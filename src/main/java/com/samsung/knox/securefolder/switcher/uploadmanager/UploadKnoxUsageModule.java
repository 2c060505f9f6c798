/*
 * Uploads stored per-container usage records as one JSON request on a background thread. A static
 * flag keeps a second upload from starting while one is running. processUpload checks and sets
 * that flag under the class lock, once the upload policy allows it, and then starts a thread. On
 * that thread, run builds the record list and clears the flag in a finally block. A first upload
 * builds zeroed records from the current persona list; otherwise each launch_old row becomes one
 * record, joined with its settings rows grouped by menu and its parsed app usage.
 */
package com.samsung.knox.securefolder.switcher.uploadmanager;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.SemSystemProperties;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.reflection.SemPersonaInfoReflection;
import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import com.samsung.knox.securefolder.switcher.knoxusage.KnoxUsageDBHelper;
import com.samsung.knox.securefolder.switcher.knoxusage.KnoxUsageInfo;
import com.samsung.knox.securefolder.switcher.knoxusage.KnoxUsageMonitorService;
import com.samsung.knox.securefolder.switcher.knoxusage.KnoxUsageSharedPrefUtils;
import com.samsung.knox.securefolder.switcher.knoxusage.KnoxUsageTimeManager;
import com.samsung.knox.securefolder.switcher.knoxusage.KnoxUsageUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UploadKnoxUsageModule {

	/**
	 * Static so the guard is shared by every instance. It is set before the worker starts and
	 * cleared when its run ends.
	 */
	private static volatile boolean uploadInProgress = false;
	/**
	 * Fixed at construction. It chooses the record source: true reads the persona list, false
	 * reads the launch_old table. It is also forwarded to callRestAPI.
	 */
	private boolean isFirstUpload = false;

	/**
	 * getServerAdress chooses one of these four hosts, by country code and by whether the build is
	 * a ship build.
	 */
	private static final String DEV_SERVER_URI = "dev-usage.example";
	private static final String CHINA_DEV_SERVER_URI = "dev-usage-alt.example";
	private static final String PROD_SERVER_URI = "live-usage.example";
	private static final String CHINA_PROD_SERVER_URI = "live-usage-alt.example";


	public UploadKnoxUsageModule(boolean flag) {
		this.isFirstUpload = flag;
	}
	public static boolean isUploadInProgress() {
		return uploadInProgress;
	}

	/**
	 * Written in two places: under the class lock in processUpload, and in the worker's finally
	 * block. Being volatile, the worker's write is visible to isUploadInProgress callers without
	 * the lock.
	 */
	private static void setUploadInProgress(boolean flag) {
		Log.i("KnoxUsageLogPro", "setUploadInProgress :" + flag);
		uploadInProgress = flag;
	}

	/**
	 * Returns at once in every case. Checking and setting the flag inside one synchronized block
	 * means two concurrent callers cannot both pass the check. When an upload is already running,
	 * the policy is not consulted at all.
	 */
	public void processUpload() {
		synchronized (UploadKnoxUsageModule.class) {
		if (isUploadInProgress()) {
			Log.i("KnoxUsageLogPro", "processUpload : First Upload already in progress - just return");
			return;
		}

		if (!UploadPolicy.getInstance().isAvailable(KnoxUsageMonitorService.getContext())) {
			Log.i("KnoxUsageLogPro", "processUpload : Policy isAvailable: false - just return");
			return;
		}
		setUploadInProgress(true);
		}

		Runnable processKnoxUsagelUploadRunnable = new Runnable() {
			@Override
			public void run() {
				// Everything in run sits inside this try, so an exception from the database or
				// parsing still reaches the finally block and clears the flag.
				try {
				List<KnoxUsageInfo> knoxUploadRequests = new ArrayList<>();

				if (!isFirstUpload) {
					Log.i("KnoxUsageLogPro", "processKnoxUsagelUploadRunnable : Not first time upload. Read from Pending table and upload");
					// Read from Launch table and upload
					KnoxUsageDBHelper knoxUsageDBHelper = KnoxUsageDBHelper.getInstance(KnoxUsageMonitorService.getContext());

					Cursor cursor = knoxUsageDBHelper.getAllEntries("launch_old");
					// A null cursor adds no records, so the empty list leads to the log at the end
					// instead of an upload.
					if (cursor != null) {
						if (cursor.getCount() > 0) {
							// The do-while reads a row before it advances, so the cursor is placed
							// on the first row here; a count above zero guarantees that row
							// exists.
							cursor.moveToFirst();

							do {

								// Adding settings info
								ArrayList<String> settingsMenu = new ArrayList<>();
								ArrayList<ArrayList<String>> settingsSubmenu = new ArrayList<>();
								ArrayList<ArrayList<Integer>> settingsCount = new ArrayList<>();

								// Adding launch info
								String containerId = cursor.getString(cursor.getColumnIndex("persona_id"));
								int containerStatus = cursor.getInt(cursor.getColumnIndex("state"));
								Long startOfWeek = cursor.getLong(cursor.getColumnIndex("track_start_ts"));
								Long usageTime = cursor.getLong(cursor.getColumnIndex("usage_time"));
								String appUsage = cursor.getString(cursor.getColumnIndex("app_usage"));
								// MCC, MNC and model come from the device at upload time, not from
								// the stored row.
								String mcc = KnoxUsageUtils.getMCC(KnoxUsageMonitorService.getContext());
								String mnc = KnoxUsageUtils.getMNC(KnoxUsageMonitorService.getContext());
								String model = Build.MODEL;
								Long creationTime = cursor.getLong(cursor.getColumnIndex("creation_time"));
								int lockScreenCount = cursor.getInt(cursor.getColumnIndex("lockscreen"));
								int knoxIconCount = cursor.getInt(cursor.getColumnIndex("knox_icon"));
								int notifPanelCount = cursor.getInt(cursor.getColumnIndex("noti_panel"));
								int totalEntranceCount = cursor.getInt(cursor.getColumnIndex("total_count"));
								Log.d("KnoxUsageLogPro", "Launch: " + containerId + ":" + containerStatus + ":" + startOfWeek + ":" + usageTime + ":" +
										appUsage + ":" + mcc + ":" + ":" + mnc + ":" + ":" + model + ":" + ":" + creationTime + ":" + lockScreenCount + ":" +
										knoxIconCount + ":" + notifPanelCount + ":" + totalEntranceCount);

								// Sorting by menu and then submenu puts all rows of one menu next
								// to each other, which the grouping below depends on.
								String sortOrder = "setting_menu" + "," + "setting_submenu";
								Cursor cursorSettings = knoxUsageDBHelper.querySettingsOldTable(String.valueOf(containerId), creationTime, startOfWeek, sortOrder);
								if (cursorSettings != null) {
									if (cursorSettings.getCount() > 0) {
										cursorSettings.moveToFirst();
										String prevSettingsMenu = "";
										// index is the position of the current menu group in the
										// three parallel lists settingsMenu, settingsSubmenu and
										// settingsCount.
										int index = 0;
										Log.d("KnoxUsageLogPro", "index = " + index);
										ArrayList<String> settingsSubmenuArray = new ArrayList<>();
										ArrayList<Integer> settingsCountArray = new ArrayList<>();

										do {
											// Adding settings info
											String settings_menu = cursorSettings.getString(cursorSettings
												.getColumnIndex("setting_menu"));
											String settings_submenu = cursorSettings.getString(cursorSettings
												.getColumnIndex("setting_submenu"));
											int settings_count = cursorSettings.getInt(cursorSettings
												.getColumnIndex("count"));
											Log.d("KnoxUsageLogPro", "Settings: " + settings_menu + ":" + settings_submenu + ":" + settings_count);

											// The first row starts group 0. settingsSubmenu and
											// settingsCount hold the same list objects that later
											// rows append to.
											if (cursorSettings.isFirst()) {
												settingsMenu.add(settings_menu);
												Log.d("KnoxUsageLogPro", "index, settingsSubmenu  = " + index);
												settingsSubmenuArray.add(settings_submenu);
												settingsCountArray.add(settings_count);
												settingsSubmenu.add(index, settingsSubmenuArray);
												settingsCount.add(index, settingsCountArray);
											}
											else {
												// A new menu name moves to the next group and starts
												// fresh submenu and count lists.
												if (!prevSettingsMenu.equals(settings_menu)) {
													++index;
													settingsMenu.add(settings_menu);
													settingsSubmenuArray = new ArrayList<>();
													settingsCountArray = new ArrayList<>();
												}

												settingsSubmenuArray.add(settings_submenu);
												settingsCountArray.add(settings_count);

												// Same menu: the group's slot is replaced with the
												// same list object. New menu: index equals the size,
												// so the list is appended. Rows (A,x,1), (A,y,2),
												// (B,z,3) give menus [A,B], submenus [[x,y],[z]] and
												// counts [[1,2],[3]].
												if (index >= 0 && index < settingsSubmenu.size()) {
													settingsSubmenu.remove(index);
													settingsSubmenu.add(index, settingsSubmenuArray);
												}
												else {
													settingsSubmenu.add(index, settingsSubmenuArray);
												}

												if (index >= 0 && index < settingsCount.size()) {
													settingsCount.remove(index);
													settingsCount.add(index, settingsCountArray);
												}
												else {
													settingsCount.add(index, settingsCountArray);
												}
											}

											prevSettingsMenu = settings_menu;
										}
										while (cursorSettings.moveToNext());
									}
									else {
										Log.i("KnoxUsageLogPro", "Settings: cursor not null but count 0");
									}

									cursorSettings.close();
								}

								ArrayList<String> appUsagePackageNames = null;
								ArrayList<String> appUsageTime = null;

								// parseAppUsage returns package names at index 0 and foreground
								// times at index 1. An empty string or a null result leaves both
								// as null.
								if (!appUsage.isEmpty()) {
									ArrayList<ArrayList<String>> args = new ArrayList<>();
									args = KnoxUsageUtils.parseAppUsage(appUsage);
									if (args != null) {
										appUsagePackageNames = args.get(0);
										appUsageTime = args.get(1);
									}
								}

								KnoxUsageInfo knoxUsageInfo = new KnoxUsageInfo();
								knoxUsageInfo.setContainerId(containerId);
								knoxUsageInfo.setContainerStatus(containerStatus);
								knoxUsageInfo.setStartOfWeek(startOfWeek);
								knoxUsageInfo.setUsageTime(usageTime);
								knoxUsageInfo.setMCC(mcc);
								knoxUsageInfo.setMNC(mnc);
								knoxUsageInfo.setModel(model);
								knoxUsageInfo.setCreationTime(creationTime);
								knoxUsageInfo.setLockscreenCount(lockScreenCount);
								knoxUsageInfo.setKnoxIconCount(knoxIconCount);
								knoxUsageInfo.setNotifPanelCount(notifPanelCount);
								knoxUsageInfo.setTotalEntranceCount(totalEntranceCount);
								knoxUsageInfo.setMenu(settingsMenu);
								knoxUsageInfo.setSubmenu(settingsSubmenu);
								knoxUsageInfo.setCount(settingsCount);
								knoxUsageInfo.setPackageName(appUsagePackageNames);
								knoxUsageInfo.setForegroundTime(appUsageTime);

								// State 2 marks a deleted container
								if (2 == containerStatus)
									knoxUsageInfo.setDeletionTime(KnoxUsageSharedPrefUtils.getDeletionTime(
										KnoxUsageMonitorService.getContext(), String.valueOf(containerId), creationTime));
								else
									knoxUsageInfo.setDeletionTime(KnoxUsageMonitorService.DEFAULT_DELETION_TIME);

								// Each launch_old row adds exactly one record, even when it has no
								// settings or app usage.
								knoxUploadRequests.add(knoxUsageInfo);
							}
							while (cursor.moveToNext());
						}
						else {
							Log.i("KnoxUsageLogPro", "Launch: cursor not null but count 0");
						}
						// The settings cursor is closed once per launch row; the launch cursor is
						// closed here, after the last row.
						cursor.close();
					}
				}
				else {
					Log.i("KnoxUsageLogPro", "processKnoxUsagelUploadRunnable : first time upload. Read from Persona list and upload");
					SemPersonaManager mPm = (SemPersonaManager) KnoxUsageMonitorService.getContext().getSystemService("persona");
					List<?> personaList = null;

					try {
						// A reflection failure leaves personaList null, so a first upload then
						// sends nothing.
						personaList = SemPersonaManagerReflection.getPersonas(mPm, true);
					} catch (NoSuchMethodException | SecurityException
							| IllegalAccessException | IllegalArgumentException
							| InvocationTargetException e) {
						Log.e("KnoxUsageLogPro", "exception" + e);
					}

					// One timestamp is shared by every first-upload record, as both its start of
					// week and its creation time.
					long currentTime = KnoxUsageTimeManager.getCurrentTime(KnoxUsageMonitorService.getContext());
					if (personaList != null) {
						for (Object semPersonaInfo : personaList) {
							String containerId = null;
							try {
								// If the id cannot be read, containerId stays null and the record
								// is still added with a null id.
								containerId = String.valueOf(SemPersonaInfoReflection.getIdfromInfoObject(semPersonaInfo));
							} catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
								Log.e("KnoxUsageLogPro", "exception" + e);
							}
							// Adding settings info
							ArrayList<String> settingsMenu = null;
							ArrayList<ArrayList<String>> settingsSubmenu = null;
							ArrayList<ArrayList<Integer>> settingsCount = null;

							ArrayList<String> appUsagePackageNames = null;
							ArrayList<String> appUsageTime = null;

							KnoxUsageInfo knoxUsageInfo = new KnoxUsageInfo();
							knoxUsageInfo.setContainerId(containerId);
							knoxUsageInfo.setContainerStatus(0);
							knoxUsageInfo.setStartOfWeek(currentTime);
							knoxUsageInfo.setMCC(KnoxUsageUtils.getMCC(KnoxUsageMonitorService.getContext()));
							knoxUsageInfo.setMNC(KnoxUsageUtils.getMNC(KnoxUsageMonitorService.getContext()));
							knoxUsageInfo.setModel(Build.MODEL);
							knoxUsageInfo.setUsageTime(0L);
							knoxUsageInfo.setCreationTime(currentTime);
							knoxUsageInfo.setLockscreenCount(0);
							knoxUsageInfo.setKnoxIconCount(0);
							knoxUsageInfo.setNotifPanelCount(0);
							knoxUsageInfo.setTotalEntranceCount(0);
							knoxUsageInfo.setMenu(settingsMenu);
							knoxUsageInfo.setSubmenu(settingsSubmenu);
							knoxUsageInfo.setCount(settingsCount);
							knoxUsageInfo.setPackageName(appUsagePackageNames);
							knoxUsageInfo.setForegroundTime(appUsageTime);

							knoxUploadRequests.add(knoxUsageInfo);
						}
					}
				}

				// Only a non-empty list is sent. isFirstUpload is passed through to the network
				// call.
				if (knoxUploadRequests != null && knoxUploadRequests.size() > 0) {
					// Call REST API to upload request
					createAndUploadJsonRequest(knoxUploadRequests, isFirstUpload);
				}
				else {
					Log.i("KnoxUsageLogPro", "UploadKnoxUsageModule : No entries in Pending table.");
				}
				Log.i("KnoxUsageLogPro", "UploadKnoxUsageModule : processUpload() Completed.");
				} finally {
				// Cleared whenever run ends.
				setUploadInProgress(false);
				}
			}

			private void createAndUploadJsonRequest(List<KnoxUsageInfo> knoxUploadRequests, boolean mFirstUpload) {
				Log.i("KnoxUsageLogPro", "createAndUploadJsonRequest");
				JSONObject mJsonObject = DataManager.compriseKnoxUsageUploadRequest(knoxUploadRequests);
				if (mJsonObject != null) {
					Log.i("KnoxUsageLogPro", "createAndUploadJsonRequest jason value: " + mJsonObject.toString());
					final String SeverAddress = getServerAdress(KnoxUsageMonitorService.getContext());
					Log.i("KnoxUsageLogPro", "server add: " + SeverAddress);
					KnoxLog.d("KnoxUsageLogPro", "In UploadKnoxUsageModule, ELM HTTPS Server Addr : " + SeverAddress);
					NetworkManager.callRestAPI("HTTPS://" + SeverAddress + "/knoxlog/api/ContainerUsage/", mJsonObject, mFirstUpload);

				}
				else {
					KnoxLog.d("KnoxUsageLogPro", "In UploadKnoxUsagelLogModule, json REQUEST data is null ");
				}
			}

			// China with a ship build gives CHINA_PROD_SERVER_URI, China otherwise gives
			// CHINA_DEV_SERVER_URI, and other builds give PROD_SERVER_URI or DEV_SERVER_URI by the
			// same ship test.
			private String getServerAdress(Context mc) {
				String SeverAddress;
				if (isChinaModel()) {
					KnoxLog.d("KnoxUsageLogPro", "UploadKnoxUsagelLogModule : getServerAdress() : China model");
					SeverAddress = (KnoxUsageUtils.isProductShip(KnoxUsageMonitorService.getContext()) ? CHINA_PROD_SERVER_URI : CHINA_DEV_SERVER_URI);
				}
				else {
					KnoxLog.d("KnoxUsageLogPro", "UploadKnoxUsagelLogModule : getServerAdress() : Non China model");
					SeverAddress = (KnoxUsageUtils.isProductShip(KnoxUsageMonitorService.getContext()) ? PROD_SERVER_URI : DEV_SERVER_URI);
				}
				return SeverAddress;
			}

			private boolean isChinaModel() {
				boolean isChinaModel = false;
				// True only when ro.csc.country_code equals "China" ignoring case; a null or any
				// other value gives false.
				String countryCode = SemSystemProperties.get("ro.csc.country_code");

				if (countryCode != null && countryCode.equalsIgnoreCase("China")) {
					KnoxLog.d("KnoxUsageLogPro", "UploadKnoxUsagelLogModule : isChinaModel() : true");
					isChinaModel = true;
				}
				return isChinaModel;
			}

		};
		// The runnable runs once on this new thread. processUpload does not wait for it, so
		// callers see the end of the upload only when isUploadInProgress turns false.
		Thread processUploadThread = new Thread(processKnoxUsagelUploadRunnable, "processUploadThread");
		processUploadThread.start();

	}

}
