/*
 * Days tab of the GIF screen: it passes 5 to GifCategoryFragment and supplies a new list that is
 * also stored in GIFStartActivity.daysGifs.
 */
package com.velvebex.dailyupdatecollection.category;

import com.velvebex.dailyupdatecollection.Category;
import com.velvebex.dailyupdatecollection.GIFStartActivity;

import java.util.ArrayList;

/**
 * The "Days" GIF tab.
 */
public class DaysGifFragment extends GifCategoryFragment {

    public DaysGifFragment() {
        super(5);
    }

    @Override
    protected ArrayList<Category> newList() {
        // Assigns and returns the same list, so the static field and the caller hold one shared
        // list.
        return GIFStartActivity.daysGifs = new ArrayList<>();
    }
}
