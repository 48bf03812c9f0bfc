/*
 * Shows the languages in a horizontal recyclerView and the statuses in cardRecyclerView below it.
 * onCreate publishes its views and a new languages list in static fields, then fetches
 * language.php into that list through FetchListTask. CategoryViewHolder reads these fields on a
 * click, so they always refer to the most recently created StatusActivity.
 */
package com.velvebex.dailyupdatecollection;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The languages of the status category chosen in StatusStartActivity. Tapping one (in
 * CategoryViewHolder) fetches that category's statuses in that language into cardRecyclerView.
 */
public class StatusActivity extends DrawerActivity {

    /**
     * Indexed by row position in CategoryViewHolder, and replaced in each onCreate.
     */
    public static ArrayList<CategoryItem> languages = new ArrayList<>();
    public static RecyclerView recyclerView;
    public static RecyclerView cardRecyclerView;
    /**
     * Toggled by CategoryViewHolder: no_data shows when a fetch yields no statuses, and no_net
     * shows when there is no network.
     */
    public static View noDataView;
    public static View noNetView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statusactivity);
        setupToolbarAndDrawer("Status");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        cardRecyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);
        noDataView = findViewById(R.id.no_data);
        noNetView = findViewById(R.id.no_net);
        // Horizontal, so the languages form one scrolling row.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        cardRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Replaced before the fetch starts, so the fetch and the row taps use the same list.
        languages = new ArrayList<>();
        final CategoryAdapter adapter = new CategoryAdapter(this);
        recyclerView.setAdapter(adapter);
        // The language list is fetched without a category; the chosen category is only used when a
        // language is tapped.
        new FetchListTask<CategoryItem>(this, languages) {
            @Override
            protected CategoryItem parse(JSONObject object) throws JSONException {
                CategoryItem language = new CategoryItem();
                language.setId(object.getInt("lang_id"));
                language.setName(object.getString("lang_name"));
                return language;
            }

            @Override
            protected void onLoaded() {
                adapter.notifyDataSetChanged();
            }
        }.load("language.php");
    }
}
