/*
 * Grid screen for one DP category. onCreate titles the toolbar with the chosen category's name,
 * binds PhotoGridAdapter to a new imageList and fetches that category's dp.php into the list
 * through FetchListTask. Each entry becomes a GifItem that holds cat_id and dp_url, and onLoaded
 * refreshes the grid.
 */
package com.velvebex.dailyupdatecollection;

import android.os.Bundle;
import android.widget.GridView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The pictures of the DP category chosen in DPStartActivity, in a grid.
 */
public class DPActivity extends DrawerActivity {

    /**
     * Read by PhotoGridAdapter by position; replaced on every create.
     */
    public static ArrayList<GifItem> imageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gifactivity);
        setupToolbarAndDrawer(DPStartActivity.selectedCategoryImage);
        imageList = new ArrayList<>();
        // The adapter is bound to the list before the fetch starts, so notifyDataSetChanged in
        // onLoaded shows the items added to that same list.
        final PhotoGridAdapter adapter = new PhotoGridAdapter(this, R.layout.icon_gif, imageList);
        ((GridView) findViewById(R.id.grid)).setAdapter(adapter);
        new FetchListTask<GifItem>(this, imageList) {
            @Override
            protected GifItem parse(JSONObject object) throws JSONException {
                GifItem item = new GifItem();
                item.setId(object.getInt("cat_id"));
                item.setUrl(object.getString("dp_url"));
                return item;
            }

            @Override
            protected void onLoaded() {
                adapter.notifyDataSetChanged();
            }
        }.load("dp.php?cat_id=" + DPStartActivity.selectedCategoryId);
    }
}
