/*
 * Marker annotation with no members, kept at runtime, and allowed on types, parameters, fields and
 * local variables.
 */
package com.samsung.knox.securefolder.common.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
public @interface ApplicationInfo {

}
