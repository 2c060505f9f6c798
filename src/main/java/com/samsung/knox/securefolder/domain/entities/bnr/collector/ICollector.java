package com.samsung.knox.securefolder.domain.entities.bnr.collector;

import com.samsung.knox.securefolder.domain.entities.bnr.Item;

import java.util.List;

public interface ICollector {
  /**
   * Collect items from the data layout.
   *
   * @return A list of the collected items
   */
  List<Item> collectItems() throws Exception;

  /** Used to clean up the collector. */
  void cleanUp();

  /**
   * Identifies the collector. Every implementation here returns its simple class name.
   */
  String getName();
}
