/*
 * Runtime-retained scope; bindings carrying it are kept once per declaring component.
 */
package com.samsung.knox.securefolder.daggerDI.foldercontainer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface FolderScope {
}
