/*
 * The God tab: categories of type 4, kept in GIFStartActivity.godGifs, which every new view of
 * this tab replaces with a fresh list.
 */
package com.velvebex.dailyupdatecollection.category;

import com.velvebex.dailyupdatecollection.Category;
import com.velvebex.dailyupdatecollection.GIFStartActivity;

import java.util.ArrayList;

/**
 * The "God" GIF tab.
 */
public class GodGifFragment extends GifCategoryFragment {

    public GodGifFragment() {
        super(4);
    }

    @Override
    protected ArrayList<Category> newList() {
        return GIFStartActivity.godGifs = new ArrayList<>();
    }
}
