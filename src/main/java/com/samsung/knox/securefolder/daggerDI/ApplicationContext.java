/*
 * Runtime-retained Dagger qualifier that separates bindings annotated with ApplicationContext from
 * unqualified bindings of the same type.
 */
package com.samsung.knox.securefolder.daggerDI;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ApplicationContext {
}
