/*
 * Runtime-retained qualifier that separates the activity Context binding from other Context
 * bindings.
 */
package com.samsung.knox.securefolder.daggerDI.foldercontainer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityContext {
}
