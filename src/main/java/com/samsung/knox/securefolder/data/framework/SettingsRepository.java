/*
 * Stores and reads the Secure Folder's display name and icon name as setting strings through
 * SettingsWrapper, serving the CustomizeSecureFolder use case. Every public method fixes the user
 * handle at 0 and the last argument at "secure". Each call fetches a ContentResolver from the
 * injected context. The getters read the same two keys that the update methods write, so the keys
 * must stay in step across each pair.
 */
package com.samsung.knox.securefolder.data.framework;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.samsung.android.securefolder.fwwrapper.SettingsWrapper;
import com.samsung.knox.securefolder.daggerDI.ApplicationContext;
import com.samsung.knox.securefolder.data.repository.BaseRepository;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.CustomizeSecureFolder;

import javax.inject.Inject;

public class SettingsRepository extends BaseRepository implements CustomizeSecureFolder.Repository {
    private static final String TAG = SettingsRepository.class.getSimpleName();

    Context mContext;
    ILogger mLogger;

    /**
     * Dagger builds this through SettingsRepository_Factory, which supplies both arguments from
     * providers.
     */
    @Inject
    public SettingsRepository(@ApplicationContext Context context, ILogger logger) {
        this.mContext = context;
        this.mLogger = logger;
    }

    @Override
    public void updateName(String newName) {
        // The key must match the one getName reads. The boolean returned by the wrapper is not
        // passed back to the caller.
        putStringForUser(mContext.getContentResolver(),
                "secure_folder_name", newName, 0, "secure");
    }

    @Override
    public void updateIcon(String newIcon) {
        // This key must match the one getIconName reads, just as the name key pairs with getName.
        putStringForUser(mContext.getContentResolver(),
                "secure_folder_image_name", newIcon, 0, "secure");
    }

    @Override
    public String getName() {
        return getStringForUser(mContext.getContentResolver(), "secure_folder_name", 0, "secure");
    }

    @Override
    public String getIconName() {
        return getStringForUser(mContext.getContentResolver(), "secure_folder_image_name", 0, "secure");
    }

    private boolean putStringForUser(ContentResolver resolver, String name, String value,
                                     int userHandle, String userPrefs) {
        return SettingsWrapper.putStringForUser(resolver, name, value, userHandle, userPrefs);
    }

    private String getStringForUser(ContentResolver resolver, String name, int userId, String userPrefs) {
        return SettingsWrapper.getStringForUser(resolver, name, userId, userPrefs);
    }

    /**
     * The third argument is named def here but goes unchanged into the wrapper's third slot.
     * Callers must handle SettingNotFoundException.
     */
    private int getIntForUser(ContentResolver resolver, String name,
                              int def, String userPrefs) throws Settings.SettingNotFoundException {
        return SettingsWrapper.getIntForUser(resolver, name, def, userPrefs);
    }

    private void putIntForUser(ContentResolver resolver, String name, int value, int userHandle, String userPrefs) {
        SettingsWrapper.putIntForUser(resolver, name, value, userHandle, userPrefs);
    }
}
