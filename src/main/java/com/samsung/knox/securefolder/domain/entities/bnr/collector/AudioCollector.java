/*
 * Collects audio items by copying what the repo returns into a new list; it holds nothing but the
 * repo, so cleanUp does nothing.
 */
package com.samsung.knox.securefolder.domain.entities.bnr.collector;

import com.samsung.knox.securefolder.domain.entities.bnr.Item;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AudioCollector implements ICollector {
    public interface Repo {
        List<Item> getAudios();
    }

    private Repo mRepo;

    @Inject
    public AudioCollector(Repo repo) {
        mRepo = repo;
    }

    @Override
    public List<Item> collectItems() throws Exception {
        // Because of the copy, changes to the returned list do not reach any list the repo may
        // keep.
        List<Item> items = new ArrayList<>();
        items.addAll(mRepo.getAudios());
        return items;
    }

    @Override
    public void cleanUp() {

    }

    @Override
    public String getName() {
        return this.getClass().getSimpleName();
    }
}
