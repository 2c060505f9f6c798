/*
 * Collects document items for backup by passing a fixed list of file extensions to its repository
 * and returning whatever list the repository gives back; cleanUp has no work to do.
 */
package com.samsung.knox.securefolder.domain.entities.bnr.collector;

import com.samsung.knox.securefolder.domain.entities.bnr.Item;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class DocsCollector implements ICollector {

  private Repo mRepo;
  /**
   * Extensions are lowercase and have no leading dot. The list from Arrays.asList has a fixed
   * size, so add or remove calls throw UnsupportedOperationException.
   */
  public static final List<String> mDocumentExts = Arrays.asList("doc", "txt", "docx", "hwp", "ppt", "pptx", "xls", "xlsx", "html", "htm", "pdf");

  @Inject
  public DocsCollector(Repo repo) { this.mRepo = repo; }

  @Override
  public List<Item> collectItems() throws Exception {
    return mRepo.getDocumentsFromExts(mDocumentExts);
  }

  @Override
  public void cleanUp() {

  }

  @Override
  public String getName() {
    // Uses the runtime class, so a subclass reports its own simple name.
    return getClass().getSimpleName();
  }

  public interface Repo {
    List<Item> getDocumentsFromExts(List<String> docExts);
  }
}
