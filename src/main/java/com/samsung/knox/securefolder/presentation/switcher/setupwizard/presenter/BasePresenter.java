/*
 * Declares an empty abstract class that holds no state or behavior.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter;

public abstract class BasePresenter {

}
