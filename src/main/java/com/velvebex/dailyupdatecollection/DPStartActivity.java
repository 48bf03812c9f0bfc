/*
 * Lists DP categories from dpcategory.php through DrawerActivity.listCategories. A tap stores the
 * category's name and id in static fields, and DPActivity then reads them for its title and its
 * query.
 */
package com.velvebex.dailyupdatecollection;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * The server's DP categories. A tap opens DPActivity for that category.
 */
public class DPStartActivity extends DrawerActivity {

    /**
     * The chosen category's name, which names the download folder and files.
     */
    public static String selectedCategoryImage;
    public static int selectedCategoryId;
    /**
     * An instance list, so each create starts from a new, empty list.
     */
    private ArrayList<Category> categories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startactivity);
        setupToolbarAndDrawer("DP Category");
        listCategories(categories, new CategoryListAdapter(this, categories), "dpcategory.php");
    }

    @Override
    protected void onCategorySelected(Category category) {
        selectedCategoryImage = category.getName();
        // Both fields are set before open, so DPActivity's onCreate sees this category.
        selectedCategoryId = category.getId();
        open(DPActivity.class);
    }
}
