/*
 * Empty abstract base class that declares no fields, constructors or methods.
 */
package com.samsung.knox.securefolder.data.repository;

public abstract class BaseRepository {

}
