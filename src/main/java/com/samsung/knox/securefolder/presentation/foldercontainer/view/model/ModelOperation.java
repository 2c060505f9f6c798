package com.samsung.knox.securefolder.presentation.foldercontainer.view.model;

/**
 * What a pending package task of AppsModel does.
 */
public enum ModelOperation {
    OP_ADD,
    OP_REMOVE,
    OP_UPDATE
}
