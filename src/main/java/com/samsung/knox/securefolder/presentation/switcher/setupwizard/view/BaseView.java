/*
 * Empty interface with no members, so implementing it adds no methods.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.view;

public interface BaseView {
}
