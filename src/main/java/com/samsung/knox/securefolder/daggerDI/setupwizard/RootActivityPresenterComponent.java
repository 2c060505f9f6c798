/*
 * Empty subcomponent declaring no modules, injections or exposed bindings.
 */
package com.samsung.knox.securefolder.daggerDI.setupwizard;

import dagger.Subcomponent;

@Subcomponent
public interface RootActivityPresenterComponent {
}
