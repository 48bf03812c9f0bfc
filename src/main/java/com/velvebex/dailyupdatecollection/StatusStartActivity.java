/*
 * Lists status categories from statuscategory.php through DrawerActivity.listCategories. A tap
 * stores the category id in a static field and then opens StatusActivity.
 */
package com.velvebex.dailyupdatecollection;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * The server's status categories. A tap opens StatusActivity for that category.
 */
public class StatusStartActivity extends DrawerActivity {

    public static ArrayList<Category> categories = new ArrayList<>();
    /**
     * Sent as cat_id by CategoryViewHolder when a language is tapped, so it must be set before
     * StatusActivity opens.
     */
    public static int categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startactivity);
        setupToolbarAndDrawer("Status Category");
        // Replaced on every create, so the list starts empty.
        categories = new ArrayList<>();
        listCategories(categories, new StatusCategoryAdapter(this, R.layout.icon_category, categories), "statuscategory.php");
    }

    @Override
    protected void onCategorySelected(Category category) {
        categoryId = category.getId();
        open(StatusActivity.class);
    }
}
