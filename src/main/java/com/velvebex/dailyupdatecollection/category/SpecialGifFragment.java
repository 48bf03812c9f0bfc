/*
 * The Special tab: categories of type 1. Each view creation assigns a new empty list to
 * GIFStartActivity.specialGifs and hands that same list to the adapter.
 */
package com.velvebex.dailyupdatecollection.category;

import com.velvebex.dailyupdatecollection.Category;
import com.velvebex.dailyupdatecollection.GIFStartActivity;

import java.util.ArrayList;

/**
 * The "Special" GIF tab.
 */
public class SpecialGifFragment extends GifCategoryFragment {

    public SpecialGifFragment() {
        super(1);
    }

    @Override
    protected ArrayList<Category> newList() {
        return GIFStartActivity.specialGifs = new ArrayList<>();
    }
}
