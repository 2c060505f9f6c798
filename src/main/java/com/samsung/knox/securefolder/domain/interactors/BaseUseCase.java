/*
 * Declares an empty generic base class with no members or behavior.
 */
package com.samsung.knox.securefolder.domain.interactors;

public class BaseUseCase<T> {
}
