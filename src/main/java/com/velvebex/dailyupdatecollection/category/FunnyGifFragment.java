/*
 * Funny tab of the GIF screen: it passes 2 to GifCategoryFragment and supplies a new list that is
 * also stored in GIFStartActivity.funnyGifs.
 */
package com.velvebex.dailyupdatecollection.category;

import com.velvebex.dailyupdatecollection.Category;
import com.velvebex.dailyupdatecollection.GIFStartActivity;

import java.util.ArrayList;

/**
 * The "Funny" GIF tab.
 */
public class FunnyGifFragment extends GifCategoryFragment {

    public FunnyGifFragment() {
        super(2);
    }

    @Override
    protected ArrayList<Category> newList() {
        // Assigns and returns the same list, so the static field and the caller hold one shared
        // list.
        return GIFStartActivity.funnyGifs = new ArrayList<>();
    }
}
