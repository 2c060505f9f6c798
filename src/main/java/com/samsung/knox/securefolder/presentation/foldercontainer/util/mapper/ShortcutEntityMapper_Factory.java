/*
 * Dagger factory for ShortcutEntityMapper: create hands out one shared factory held in a lazily
 * loaded holder class, while get and newInstance each build a new mapper.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.util.mapper;

import dagger.internal.Factory;

public final class ShortcutEntityMapper_Factory implements Factory<ShortcutEntityMapper> {
  @Override
  public ShortcutEntityMapper get() {
    return newInstance();
  }

  public static ShortcutEntityMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ShortcutEntityMapper newInstance() {
    return new ShortcutEntityMapper();
  }

  private static final class InstanceHolder {
    private static final ShortcutEntityMapper_Factory INSTANCE = new ShortcutEntityMapper_Factory();
  }
}
