/*
 * Packages the app's settings into one archive item for backup. collectItems asks the repository
 * to write the settings file first. It then passes the platform app directory, that file name, the
 * archive name and the local cache directory to zipAndGetItem and returns the resulting Item.
 * cleanUp deletes the archive at the same cache path, so it belongs after the item has been used.
 * Four exception types are caught and logged, giving an empty list, while any other exception
 * propagates.
 */
package com.samsung.knox.securefolder.domain.entities.bnr.collector;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.entities.bnr.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SettingsCollector implements ICollector {

  /**
   * Tag passed with every log call, for example "BNR::SettingsCollector".
   */
  private static final String TAG = "BNR::" + SettingsCollector.class.getSimpleName();

  private ILogger mLogger;
  private Repository mRepo;
  private IPlatform mPlatform;

  public static final String SETTINGS_FILE_NAME = "secure.folder.backup.data";
  /**
   * Archive name. cleanUp builds its delete path from this constant, so it has to match the file
   * that zipAndGetItem leaves in the cache directory.
   */
  public static final String SETTINGS_FILE_AZ_NAME = "securefoldersettings.az";

  public static final String SETTINGS_FILE_ZIP_NAME = "securefoldersettings.zip";

  public static final String PREF_KEY_SECURE_FOLDER_TIMEOUT = "pref_secure_folder_timeout";
  public static final String PREF_KEY_SECURE_FOLDER_NOTIFICATION_PREVIEW = "pref_secure_folder_notification_preview";
  public static final String PREF_KEY_SECURE_FOLDER_ICON = "pref_secure_folder_icon";
  public static final String PREF_KEY_SECURE_FOLDER_NAME = "pref_secure_folder_name";
  public static final String PREF_KEY_SECURE_FOLDER_STYLE_FLAG = "pref_secure_folder_style_flag";
  public static final String PREF_KEY_SECURE_FOLDER_EXPORT_CONTACT = "pref_secure_folder_export_contact";
  public static final String PREF_KEY_SECURE_FOLDER_IMPORT_CONTACT = "pref_secure_folder_import_contact";
  public static final String PREF_KEY_SECURE_FOLDER_CALLERID_TO_SHOW = "pref_secure_folder_callerid_to_show";
  public static final String PREF_KEY_SECURE_FOLDER_APPS = "pref_secure_folder_apps";
  public static final String PREF_KEY_SECURE_FOLDER_HOMESCREEN_APP_LIST = "pref_secure_folder_homescreen_app_list";
  public static final String PREF_KEY_SECURE_FOLDER_SETTINGS_UI_VERSION = "pref_secure_folder_settings_ui_version";
  public static final String PREF_KEY_SECURE_FOLDER_EXPORT_CALENDAR = "pref_secure_folder_export_calendar";
  public static final String PREF_KEY_SECURE_FOLDER_IMPORT_CALENDAR = "pref_secure_folder_import_calendar";
  public static final String PREF_KEY_SECURE_FOLDER_LOCKSCREEN_NOTIFICATIONS = "pref_secure_folder_lockscreen_notifications";
  public static final String PREF_KEY_SECURE_FOLDER_CLIPBOARD_TO_SHOW = "pref_secure_folder_clipboard_to_show";
  public static final String PREF_KEY_SECURE_FOLDER_SHOW_HIDE = "pref_secure_folder_show_hide";

  @Inject
  public SettingsCollector(Repository repo, ILogger logger, IPlatform platform) {
    mRepo = repo;
    mLogger = logger;
    mPlatform = platform;
  }

  @Override
  public List<Item> collectItems() throws Exception {
    List<Item> items = new ArrayList<>();
    try {
      // The settings file has to exist before it can be zipped, so this call comes first.
      mRepo.createSettingsFile(SETTINGS_FILE_NAME);
      Item item = mRepo.zipAndGetItem(mPlatform.getAppDir(), SETTINGS_FILE_NAME, SETTINGS_FILE_AZ_NAME, mPlatform.getLocalCacheDir());
      items.add(item);
    } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException e) {
      mLogger.f(TAG, "Error: " + e);
    }
    return items;
  }

  @Override
  public void cleanUp() {
    // The path is the cache directory's absolute path, a separator and the archive name, so
    // "/cache" becomes "/cache/securefoldersettings.az". The delete runs even if collectItems
    // never ran or failed.
    mRepo.deleteSettingsFile(mPlatform.getLocalCacheDir().getAbsolutePath()
            + File.separator + SETTINGS_FILE_AZ_NAME);
  }

  @Override
  public String getName() {
    return getClass().getSimpleName();
  }

  public interface Repository {
    void createSettingsFile(String name) throws Exception;

    Item zipAndGetItem(String path, String fileName, String azFileName,
              File tempDirRoot) throws Exception;

    void deleteSettingsFile(String filePath);
  }
}
