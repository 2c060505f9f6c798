/*
 * Collects image items for backup by copying everything the repository's getImages returns into a
 * new ArrayList. Callers can change that list without touching the repository's list, and cleanUp
 * has nothing to release.
 */
package com.samsung.knox.securefolder.domain.entities.bnr.collector;

import com.samsung.knox.securefolder.domain.entities.bnr.Item;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ImageCollector implements ICollector {

  private Repo mRepo;

  @Inject
  public ImageCollector(Repo repo) {
    mRepo = repo;
  }

  @Override
  public List<Item> collectItems() throws Exception {
    List<Item> items = new ArrayList<>();
    // addAll throws NullPointerException if getImages returns null, and that exception reaches the
    // caller.
    items.addAll(mRepo.getImages());
    return items;
  }

  @Override
  public void cleanUp() {

  }

  @Override
  public String getName() {
    return getClass().getSimpleName();
  }

  public interface Repo {
    List<Item> getImages();
  }
}
