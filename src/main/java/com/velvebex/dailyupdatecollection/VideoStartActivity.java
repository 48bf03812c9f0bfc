/*
 * Lists video categories from videocategory.php through DrawerActivity.listCategories. A tap
 * stores the category's id and name in static fields and then opens VideoActivity.
 */
package com.velvebex.dailyupdatecollection;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * The app's home: the server's video categories. A tap opens VideoActivity for that category.
 */
public class VideoStartActivity extends DrawerActivity {

    public static ArrayList<Category> categories = new ArrayList<>();
    public static String categoryName;
    /**
     * Both fields are written before open, so they hold the tapped category when VideoActivity
     * starts.
     */
    public static int categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startactivity);
        setupToolbarAndDrawer("Video Category");
        // Replaced on each create, so a restarted screen starts from an empty list.
        categories = new ArrayList<>();
        listCategories(categories, new VideoCategoryAdapter(this, R.layout.icon_category, categories), "videocategory.php");
    }

    @Override
    protected void onCategorySelected(Category category) {
        categoryId = category.getId();
        categoryName = category.getName();
        open(VideoActivity.class);
    }
}
