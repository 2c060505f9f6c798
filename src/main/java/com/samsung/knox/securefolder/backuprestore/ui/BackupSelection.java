/*
 * Collects package names in insertion order, duplicates included, logging each addition and each
 * read.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.util.ArrayList;
import java.util.List;

public class BackupSelection {
    private List<String> selectionList;
    
    public BackupSelection() {
        selectionList = new ArrayList<String>();
    }
    
    /**
     * Returns the list itself, not a copy.
     */
    public List<String> getSelection() {
        KnoxLog.d("KnoxBNR", "Selection size:" + selectionList.size());
        return selectionList;
    }
    
    public void setSelection(String pkg) {
        KnoxLog.d("KnoxBNR", "Adding "+ pkg + " to selection");
        selectionList.add(pkg);
    }

}
