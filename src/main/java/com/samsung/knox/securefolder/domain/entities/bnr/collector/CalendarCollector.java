/*
 * Collects calendar backups. The repo creates backup files, and each one is handed back to the
 * repo with a destination of the same file name in the local cache, so the repo can add items to a
 * shared list. A settings item is appended when the repo reports a settings path. cleanUp passes
 * that same list back to the repo.
 */
package com.samsung.knox.securefolder.domain.entities.bnr.collector;

import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.entities.bnr.Constants;
import com.samsung.knox.securefolder.domain.entities.bnr.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CalendarCollector implements ICollector {
    private Repo mRepo;
    private IPlatform mPlatform;
    /**
     * Filled by collectItems and read by cleanUp, which sees null if it is called first.
     */
    private List<Item> calendarItems;

    @Inject
    public CalendarCollector(Repo repo, IPlatform platform) {
        mRepo = repo;
        mPlatform = platform;
    }

    public interface Repo {
        void getCalendarItem(String path, String destinationPath, List<Item> list);

        List<String> createCalendarBackupFiles();

        String getCalendarSettingPath();

        void cleanUp(List<Item> list);
    }

    @Override
    public List<Item> collectItems() throws Exception {
        List<String> paths = mRepo.createCalendarBackupFiles();
        calendarItems = new ArrayList<>();
        for (String path : paths) {
            // Keeps the name after the last separator, e.g. "/d/cal.vcs" becomes "cal.vcs"; a path
            // without a separator is used whole.
            String fileName  = path.substring(path.lastIndexOf(File.separator) + 1);
            mRepo.getCalendarItem(path, mPlatform.getLocalCacheDir() + "/" + fileName, calendarItems);
        }
        String settingsPath = mRepo.getCalendarSettingPath();
        if(settingsPath != null){
            calendarItems.add(new Item(settingsPath, Constants.BNRItemType.CAL_SETTINGS));
        }
        return calendarItems;
    }

    @Override
    public void cleanUp() {
        mRepo.cleanUp(calendarItems);
    }

    @Override
    public String getName() {
        return this.getClass().getSimpleName();
    }
}
