/*
 * Contract over platform framework calls for the Secure Folder. It covers file info lookups,
 * paired getters and setters for settings (clipboard, content visibility, caller id, name, icon,
 * auto lock, show flag, settings UI version, contacts and calendar import/export), and file delete
 * and copy helpers, including chunked copies. getAutoLock and setAutoLock declare reflection
 * exceptions, and the file methods declare IOException, so callers must handle those failures.
 */
package com.samsung.knox.securefolder.domain.abstractions;

import java.io.IOException;

public interface IFrameworkWrapper {
    Object getFileInfo(String path) throws IOException;
    /**
     * Overload of the lookup above that also takes a user id.
     */
    Object getFileInfo(String path, int userId) throws IOException;
    boolean getAllowClipboard();
    String getHideContent();
    String getShowContent();
    int getShowCallerID();
    String getSecureFolderName();
    String getSecureFolderIcon();
    int getAutoLock() throws NoSuchMethodException, IllegalAccessException;
    int getShowSecureFolder();
    void setAllowClipboard(boolean allowClipboard);
    void setHideContent(String hideContent);
    void setShowContent(String showContent);
    void setShowCallerID(int showCallerID);
    void setSecureFolderName(String packageName);
    void setSecureFolderIcon(String url);
    void setAutoLock(int autoLock) throws NoSuchMethodException, IllegalAccessException;
    void setShowSecureFolder(int showSecureFolder);
    void setInit(int value);
    boolean deleteFile(String filePath);
    void copyFile(String sourceFilePath, String destFilePath) throws IOException;
    int getSFSettingsUIVersion();
    void setSFSettingsUIVersion(int paramInt);
    String getImportContacts();
    String getExportContacts();
    String getImportCalendar();
    String getExportCalendar();
    void setImportContacts(String paramString);
    void setExportContacts(String paramString);
    void setImportCalendar(String paramString);
    void setExportCalendar(String paramString);
    /**
     * Both chunk copy methods return an int and mix long and int offsets; the second start
     * argument is an int, so it is limited to int range.
     */
    int copyChunksSFTo0(String sfPath, String spPath, long sfStart, int spStart, long spEnd) throws IOException;
    int copyChunksSFToSF(String sfSrcPath, String sfDstPath, long sfStart, int sfDstStart, long offset) throws IOException;
}
