/*
 * Empty marker interface that declares no methods for views to implement.
 */
package com.samsung.knox.securefolder.presentation.bnr.view;

public interface BaseView {
}
