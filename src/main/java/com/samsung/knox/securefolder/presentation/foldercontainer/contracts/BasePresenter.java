/*
 * Generic presenter base; subscribe hands it a view of type T.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.contracts;

public interface BasePresenter <T> {
    void subscribe(T view);
}
