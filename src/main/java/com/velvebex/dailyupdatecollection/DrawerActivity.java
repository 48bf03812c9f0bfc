/*
 * Base class for the screens that share the drawer layout. A subclass calls setContentView and
 * then setupToolbarAndDrawer; list screens also call listCategories, which fetches through
 * FetchListTask and passes a tapped Category to onCategorySelected. Moving between screens goes
 * through open, which starts the target with FLAG_ACTIVITY_CLEAR_TOP, and a drawer choice of
 * screen also finishes the current one. Rating, more apps and sharing go out to other apps by
 * intents built from the AppConfig links.
 */
package com.velvebex.dailyupdatecollection;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The toolbar, drawer and options menu of the Video, Status and DP screens, routed as on the GIF
 * and More Apps screens.
 */
public class DrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Sets the toolbar with its title as the action bar and wires the drawer. Call after
     * setContentView.
     */
    protected void setupToolbarAndDrawer(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleView.setText(title);
        titleView.setTypeface(AppConfig.typeface);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The title is nulled and title display is turned off, so only the custom toolbar_title
        // view shows text.
        actionBar.setTitle((CharSequence) null);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registers the toggle for drawer events, and syncState then sets the indicator to match
        // whether the drawer is open or closed.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView nvDrawer = (NavigationView) findViewById(R.id.nav_view);
        Menu menu = nvDrawer.getMenu();
        // Styles the top-level items and the items of their submenus, one level deep.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            SubMenu subMenu = menuItem.getSubMenu();
            if (subMenu != null) {
                for (int j = 0; j < subMenu.size(); j++) {
                    styleMenuItem(subMenu.getItem(j));
                }
            }
            styleMenuItem(menuItem);
        }
        nvDrawer.setNavigationItemSelectedListener(this);
    }

    /**
     * Replaces the title with a spanned copy: the app typeface and 1.2 times the size, each
     * spanning the whole text.
     */
    private void styleMenuItem(MenuItem menuItem) {
        SpannableString spanString = new SpannableString(menuItem.getTitle());
        // An empty family is enough because CustomTypefaceSpan draws with the Typeface argument
        // alone. If AppConfig.typeface is null, the item keeps its default typeface.
        spanString.setSpan(new CustomTypefaceSpan("", AppConfig.typeface), 0, spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanString.setSpan(new RelativeSizeSpan(1.2f), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        menuItem.setTitle(spanString);
    }

    /**
     * Shows categories in the list view R.id.list through adapter, fetches endpoint into them,
     * and hands a tapped one to onCategorySelected.
     */
    protected void listCategories(final ArrayList<Category> categories, BaseAdapter adapter, String endpoint) {
        // The layout must contain a ListView with the id list.
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list the adapter shows, so categories must be the same list
                // that was given to the adapter.
                onCategorySelected(categories.get(position));
            }
        });
        // The fetch is asynchronous and this returns before any category arrives. Without a
        // network the list stays empty.
        FetchListTask.loadCategories(this, endpoint, categories, adapter);
    }

    /**
     * Does nothing by default. Screens that call listCategories override it to store the choice
     * and open the next screen.
     */
    protected void onCategorySelected(Category category) {
    }

    /**
     * Opens a screen of the app above this one's task, as the drawer does.
     */
    protected void open(Class<?> screen) {
        // The context only supplies the package for the component. startActivity is this
        // activity's own method.
        Intent intent = new Intent(getApplicationContext(), screen);
        // If the screen is already in the task, the screens above it are finished and it is
        // brought to the front instead of being stacked again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void openStoreLink(String link) {
        try {
            // Any app that can view the URI handles it. When none can, ActivityNotFoundException
            // is turned into a toast.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    private void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The text is shareText followed directly by the store URL, so any separator must already
        // be part of shareText.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, AppConfig.shareText + AppConfig.appStoreUrl);
        startActivity(sharingIntent);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // A choice of screen opens the target and finishes this one, so Back does not return here.
        // Rating and sharing leave this screen open.
        int menuId = menuItem.getItemId();
        if (menuId == R.id.Video) {
            open(VideoStartActivity.class);
            finish();
        } else if (menuId == R.id.GIF) {
            open(GIFStartActivity.class);
            finish();
        } else if (menuId == R.id.Status) {
            open(StatusStartActivity.class);
            finish();
        } else if (menuId == R.id.DP) {
            open(DPStartActivity.class);
            finish();
        } else if (menuId == R.id.Photography) {
            AppConfig.selectedIndex = 1;
            open(MoreAppActivity.class);
            finish();
        } else if (menuId == R.id.mRateApps) {
            openStoreLink(AppConfig.appStoreUrl);
        } else if (menuId == R.id.mShare) {
            shareApp();
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
        // Returning true shows the item as selected in the drawer.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int menuId = menuItem.getItemId();
        if (menuId == R.id.shareapp) {
            shareApp();
        } else if (menuId == R.id.moreapp) {
            openStoreLink(AppConfig.developerUrl);
        } else if (menuId == R.id.rateus) {
            openStoreLink(AppConfig.appStoreUrl);
        }
        // Handled items are not consumed here; the superclass's result is returned for every item.
        return super.onOptionsItemSelected(menuItem);
    }
}
