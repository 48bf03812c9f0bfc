/*
 * Hosts the GIF section: a toolbar with a drawer toggle, a navigation drawer whose entries are
 * restyled with the shared AppConfig typeface, and five swipeable tabs, each backed by one
 * category fragment. onCreate loads AppConfig.typeface first, because styleMenuItem reads it when
 * the drawer menu is styled later in the same method. The tabs come from TabPagerAdapter, which
 * setupViewPager fills and which is then linked to the TabLayout. Only after that link can
 * setupTabIcons put icons on the tabs. Drawer and toolbar menu choices open other activities, the
 * store page or a share sheet.
 */
package com.velvebex.dailyupdatecollection;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.velvebex.dailyupdatecollection.category.DaysGifFragment;
import com.velvebex.dailyupdatecollection.category.FestivalGifFragment;
import com.velvebex.dailyupdatecollection.category.FunnyGifFragment;
import com.velvebex.dailyupdatecollection.category.GodGifFragment;
import com.velvebex.dailyupdatecollection.category.SpecialGifFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation is handled in onNavigationItemSelected below, which this class registers on the drawer at the end
 * of onCreate.
 */
@SuppressLint("WrongConstant")
public class GIFStartActivity extends android.support.v7.app.AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static, so one copy is shared by every instance of this activity and by any code in the
     * process, and it outlives this activity being finished or recreated.
     */
    public static int count = 0;
    public static String label = null;
    public static int mode = 0;
    public static ArrayList<Category> specialGifs;
    public static ArrayList<Category> funnyGifs;
    public static ArrayList<Category> festivalGifs;
    public static ArrayList<Category> godGifs;
    public static ArrayList<Category> daysGifs;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * setupTabIcons matches icons to tabs by index, so this order must follow the addFragment
     * order in setupViewPager: Special, Funny, Festival, God, Days. Fewer than five entries would
     * throw in setupTabIcons.
     */
    private int[] tabIcons = {
            R.mipmap.icon_specialgif,
            R.mipmap.icon_funny,
            R.mipmap.icon_festivalgif,
            R.mipmap.icon_godgif,
            R.mipmap.icon_daysgif
    };

    /**
     * The order of the addFragment calls fixes the tab order, and each title becomes a tab label
     * through getPageTitle once the TabLayout is linked. All five pages are added before
     * setAdapter, because the pager reads the count when the adapter is set.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new SpecialGifFragment(), "Special");
        adapter.addFragment(new FunnyGifFragment(), "Funny");
        adapter.addFragment(new FestivalGifFragment(), "Festival");
        adapter.addFragment(new GodGifFragment(), "God");
        adapter.addFragment(new DaysGifFragment(), "Days");
        viewPager.setAdapter(adapter);
    }

    /**
     * Rebuilds the title as text with two spans covering all of it: AppConfig.typeface and a size
     * 1.2 times the normal one. For a 10-character title, both spans run from 0 to 10.
     * AppConfig.typeface must already be loaded, which onCreate does before its menu loop.
     */
    private void styleMenuItem(MenuItem menuItem) {
        SpannableString spanString = new SpannableString(menuItem.getTitle());
        spanString.setSpan(new CustomTypefaceSpan("", AppConfig.typeface), 0, spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanString.setSpan(new RelativeSizeSpan(1.2f), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        menuItem.setTitle(spanString);
    }

    /**
     * Returns true without asking when the device runs below Android 6.0 (API 23), where
     * permissions are granted at install, or when read access is already granted. Otherwise it
     * starts an asynchronous prompt tagged with idValue and returns false at once. The user's
     * answer arrives later through the activity's permission-result callback, not through this
     * return value.
     */
    private boolean requestReadPermission(int idValue) {
        boolean isPermitted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, idValue);
                isPermitted = false;
            }
        }
        return isPermitted;
    }

    /**
     * Same flow as requestReadPermission, applied to write access to external storage.
     */
    private boolean requestWritePermission(int idValue) {
        boolean isPermitted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, idValue);
                isPermitted = false;
            }
        }
        return isPermitted;
    }

    /**
     * getTabAt finds tabs only after setupWithViewPager has created them from the adapter, so this
     * must run after that call. Indices 0 to 4 assume exactly the five pages added in
     * setupViewPager.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);
        tabLayout.getTabAt(4).setIcon(tabIcons[4]);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int menuId = menuItem.getItemId();
        // Each section entry starts its activity with FLAG_ACTIVITY_CLEAR_TOP and then finishes
        // this one, so the GIF screen is not left underneath. Choosing GIF itself starts a fresh
        // copy of this activity.
        if (menuId == R.id.Video) {
            Intent mIntent = new Intent(getApplicationContext(), VideoStartActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
            finish();
        } else if (menuId == R.id.GIF) {
            Intent mIntent = new Intent(getApplicationContext(), GIFStartActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
            finish();
        } else if (menuId == R.id.Status) {
            Intent mIntent = new Intent(getApplicationContext(), StatusStartActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
            finish();
        } else if (menuId == R.id.DP) {
            Intent mIntent = new Intent(getApplicationContext(), DPStartActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
            finish();
        } else if (menuId == R.id.Photography) {
            // The shared index is set to 1 before the launch; no other entry here changes it.
            AppConfig.selectedIndex = 1;
            Intent mIntent = new Intent(getApplicationContext(), MoreAppActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
            finish();
        } else if (menuId == R.id.mRateApps) {
            Uri uri = Uri.parse(AppConfig.appStoreUrl);
            Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
            // On a device with no app that can open the store link, the launch throws
            // ActivityNotFoundException, which is caught and shown as a toast.
            try {
                startActivity(mIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        } else if (menuId == R.id.mShare) {
            // The shared text is AppConfig.shareText followed directly by the store link, with
            // nothing inserted between them.
            String shareBody = AppConfig.shareText + AppConfig.appStoreUrl;
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(sharingIntent);
        }
        // Runs for every item, including ids not matched above. Returning true marks the item as
        // selected in the drawer.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Ends this activity directly instead of taking the default back handling.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gifstartactivity);

        // Loaded first because the toolbar title and the drawer menu styling below both read
        // AppConfig.typeface, a static value shared with other screens.
        AppConfig.typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), AppConfig.fontFileName);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("GIF Category");
        mTitle.setTypeface(AppConfig.typeface);
        setSupportActionBar(mToolbar);
        // Clearing the built-in title leaves only the custom toolbar_title TextView visible.
        getSupportActionBar().setTitle((CharSequence) null);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // Both prompts are issued back to back without waiting, with request codes 51 and 1. The
        // tabs below are built whatever the outcome.
        requestWritePermission(51);
        requestReadPermission(1);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        setupTabIcons();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Binds the drawer to the toolbar's navigation button. syncState sets the icon to match
        // whether the drawer is currently open.
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this, drawer, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView nvDrawer = (NavigationView) findViewById(R.id.nav_view);
        Menu menu = nvDrawer.getMenu();
        // Styles every top-level item and, when an item has a non-empty submenu, each item of that
        // submenu; nesting is followed one level deep only.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            SubMenu mSubMenu = menuItem.getSubMenu();
            if (mSubMenu != null && mSubMenu.size() > 0) {
                for (int j = 0; j < mSubMenu.size(); j++) {
                    MenuItem subMenuItem = mSubMenu.getItem(j);
                    styleMenuItem(subMenuItem);
                }
            }
            styleMenuItem(menuItem);
        }

        nvDrawer.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Share builds the same text as the drawer's share entry, "more app" opens the developer
        // link, and "rate us" opens the store link.
        int menuId = menuItem.getItemId();
        if (menuId == R.id.shareapp) {
            String shareBody = AppConfig.shareText + AppConfig.appStoreUrl;
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(sharingIntent);
        } else if (menuId == R.id.moreapp) {
            Uri uri = Uri.parse(AppConfig.developerUrl);
            Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(mIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        } else if (menuId == R.id.rateus) {
            Uri uri = Uri.parse(AppConfig.appStoreUrl);
            Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(mIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Holds prebuilt fragment instances and their titles in two parallel lists. addFragment keeps
     * the lists the same length, so each position i has both a fragment and a title.
     * FragmentPagerAdapter keeps created fragments in the manager, so getItem is consulted only
     * for pages the manager doesn't already hold.
     */
    class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        private final List<android.support.v4.app.Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(android.support.v4.app.FragmentManager manager) {
            super(manager);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(android.support.v4.app.Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
