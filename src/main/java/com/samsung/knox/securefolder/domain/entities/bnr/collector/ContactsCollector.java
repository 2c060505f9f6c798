/*
 * Collects contacts for backup. The repo is given contact.vcf in the local cache as the contacts
 * path and the cache folder for settings, and each non-null item it returns is kept, contacts
 * first. cleanUp deletes contact.vcf and the meta_data.txt file in that folder when they exist.
 * The paths live in static fields set by the constructor, so each new instance overwrites them for
 * every other instance.
 */
package com.samsung.knox.securefolder.domain.entities.bnr.collector;

import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.entities.bnr.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ContactsCollector implements ICollector {
    public static final String ACTION_REQUEST_BACKUP_CONTACT_SETTINGS = "com.samsung.knox.securefolder.REQUEST_BACKUP_CONTACT_SETTINGS";
    public static final String ACTION_RESPONSE_BACKUP_CONTACT_SETTINGS = "com.samsung.knox.securefolder.RESPONSE_BACKUP_CONTACT_SETTINGS";
    public static final String ACTION_REQUEST_RESTORE_CONTACT_SETTINGS = "com.samsung.knox.securefolder.REQUEST_RESTORE_CONTACT_SETTINGS";
    public static final String ACTION_RESPONSE_RESTORE_CONTACT_SETTINGS = "com.samsung.knox.securefolder.RESPONSE_RESTORE_CONTACT_SETTINGS";
    public static final String CONTACTS_APP_PACKAGE_NAME = "com.samsung.android.app.contacts";
    private static String VCF_FILE_PATH = "";
    private static String SETTINGS_FILE_DIR = "";

    public interface Repo {
        Item getLocalContacts(String path) throws Exception;

        Item getContactSettings(String path) throws Exception;
    }


    private Repo mRepo;

    @Inject
    public ContactsCollector(Repo repo, IPlatform platform) {
        mRepo = repo;
        VCF_FILE_PATH = platform.getLocalCacheDir().getAbsolutePath() + "/contact.vcf";
        SETTINGS_FILE_DIR = platform.getLocalCacheDir().getAbsolutePath();
    }

    @Override
    public List<Item> collectItems() throws Exception {
        List<Item> items = new ArrayList<>();

        // A null result is skipped rather than added. An exception from the repo propagates, so
        // collectItems then returns no items at all.
        Item item = mRepo.getLocalContacts(VCF_FILE_PATH);
        if (item != null) {
            items.add(item);
        }

        item = mRepo.getContactSettings(SETTINGS_FILE_DIR);
        if (item != null) {
            items.add(item);
        }

        return items;
    }

    @Override
    public void cleanUp() {
        // Checks existence first, so a missing file is simply passed over.
        File cacheFile = new File(VCF_FILE_PATH);
        if (cacheFile.exists()) {
            cacheFile.delete();
        }

        // Only meta_data.txt is removed; the cache folder itself stays.
        File file = new File(SETTINGS_FILE_DIR + File.separator + "meta_data.txt");
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public String getName() {
        return this.getClass().getSimpleName();
    }
}
