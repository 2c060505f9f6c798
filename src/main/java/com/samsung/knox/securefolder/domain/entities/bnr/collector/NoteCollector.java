/*
 * Collects at most one note backup item from the repository and wraps it in a new list, so
 * collectItems never returns null. The result is either empty or holds that single item, and
 * cleanUp does nothing.
 */
package com.samsung.knox.securefolder.domain.entities.bnr.collector;

import com.samsung.knox.securefolder.domain.entities.bnr.Item;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class NoteCollector implements ICollector {

  private Repo mRepo;

  @Inject
  public NoteCollector(Repo repo) {
    mRepo = repo;
  }

  @Override
  public List<Item> collectItems() throws Exception {
    List<Item> items = new ArrayList<>();
    Item item = mRepo.getNoteBackupItem();
    // A null item from the repository gives an empty list rather than a list that holds null.
    if (item != null) {
      items.add(item);
    }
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
    Item getNoteBackupItem();
  }
}
