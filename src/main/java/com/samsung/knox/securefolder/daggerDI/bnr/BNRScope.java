/*
 * Dagger scope: bindings marked with it are created once per BNRComponent instance.
 */
package com.samsung.knox.securefolder.daggerDI.bnr;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface BNRScope {
}
