package com.velvebex.dailyupdatecollection.category;

import com.velvebex.dailyupdatecollection.Category;
import com.velvebex.dailyupdatecollection.GIFStartActivity;

import java.util.ArrayList;

/**
 * The "Funny" GIF tab.
 */
public class InterstitialCategoryFragment extends GifCategoryFragment {

    public InterstitialCategoryFragment() {
        super(2);
    }

    @Override
    protected ArrayList<Category> newList() {
        return GIFStartActivity.funnyGifs = new ArrayList<>();
    }
}
