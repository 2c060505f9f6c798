/*
 * Generic view base; setPresenter wires in a presenter of type T.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.contracts;

public interface BaseView <T>  {
    void setPresenter(T presenter);
}
