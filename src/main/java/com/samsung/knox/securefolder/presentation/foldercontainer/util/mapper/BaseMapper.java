/*
 * Two-way conversion contract between an entity type U and an object type V.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.util.mapper;

public interface BaseMapper<U, V> {

    public abstract U mapToEntity(V type);

    public abstract V mapToObject(U type);
}
