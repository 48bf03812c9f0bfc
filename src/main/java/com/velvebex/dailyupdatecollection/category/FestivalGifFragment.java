/*
 * Festival tab of the GIF screen: it passes 3 to GifCategoryFragment and supplies a new list that
 * is also stored in GIFStartActivity.festivalGifs.
 */
package com.velvebex.dailyupdatecollection.category;

import com.velvebex.dailyupdatecollection.Category;
import com.velvebex.dailyupdatecollection.GIFStartActivity;

import java.util.ArrayList;

/**
 * The "Festival" GIF tab.
 */
public class FestivalGifFragment extends GifCategoryFragment {

    public FestivalGifFragment() {
        super(3);
    }

    @Override
    protected ArrayList<Category> newList() {
        // Assigns and returns the same list, so the static field and the caller hold one shared
        // list.
        return GIFStartActivity.festivalGifs = new ArrayList<>();
    }
}
