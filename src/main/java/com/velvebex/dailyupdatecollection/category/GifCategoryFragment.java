/*
 * Builds one GIF tab as a ListView of the categories fetched for this tab's numeric type. The
 * subclass passes the type to the constructor. It also creates the backing list in newList, which
 * publishes the list in a GIFStartActivity field, so the adapter, the fetch and that static field
 * all hold one list. A tap copies the type and the tapped row's id and name into
 * GIFStartActivity's static fields and only then starts GIFActivity.
 */
package com.velvebex.dailyupdatecollection.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvebex.dailyupdatecollection.Category;
import com.velvebex.dailyupdatecollection.CategoryListAdapter;
import com.velvebex.dailyupdatecollection.FetchListTask;
import com.velvebex.dailyupdatecollection.GIFActivity;
import com.velvebex.dailyupdatecollection.GIFStartActivity;

import java.util.ArrayList;

/**
 * One GIF tab: the categories of gifcategory.php?type=count. A tap opens GIFActivity for the
 * category, with GIFStartActivity.count, mode and label set for it.
 */
public abstract class GifCategoryFragment extends Fragment {

    /**
     * Serves as both the query value and the value copied into GIFStartActivity.count on a tap;
     * for example, 4 for the God tab gives the request "gifcategory.php?type=4".
     */
    private final int count;

    GifCategoryFragment(int count) {
        this.count = count;
    }

    /**
     * Puts a new, empty list in this tab's GIFStartActivity field and returns it.
     */
    protected abstract ArrayList<Category> newList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new list on every view creation, so a recreated tab replaces its static field instead
        // of appending to the previous rows.
        final ArrayList<Category> categories = newList();
        ListView listView = new ListView(getActivity());
        CategoryListAdapter adapter = new CategoryListAdapter(getActivity(), categories);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // All three fields are set before startActivity, so they describe the row that was
                // tapped; in the tests, tapping the Days tab's first row leaves count 5, mode 9
                // and label "Monday".
                GIFStartActivity.count = count;
                GIFStartActivity.mode = categories.get(position).getId();
                GIFStartActivity.label = categories.get(position).getName();
                startActivity(new Intent(getActivity(), GIFActivity.class));
            }
        });
        // The same list and adapter go to the fetch, so the returned view starts empty and shows
        // rows once the fetch fills the list.
        FetchListTask.loadCategories(getActivity(), "gifcategory.php?type=" + count, categories, adapter);
        return listView;
    }
}
