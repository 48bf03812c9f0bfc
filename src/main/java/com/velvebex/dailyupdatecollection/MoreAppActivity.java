/*
 * Shows a three-column grid of entries from AppConfig.getMoreApps, a banner ad, and a Skip button
 * that leads to VideoStartActivity. Skip first shows an interstitial ad if one has finished
 * loading. onCreate builds the views and the drawer, then creates the interstitial, sets its close
 * listener and starts loading it. The Skip button's two outcomes, the ad closing or no ad being
 * ready, both end in openVideoActivity, and so does the back button. The drawer and toolbar menus
 * work like those of the other section screens.
 */
package com.velvebex.dailyupdatecollection;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.util.List;

public class MoreAppActivity extends android.support.v7.app.AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    RelativeLayout layoutRoot;
    List<AppItem> appList;
    TextView skipButton;
    private GridLayoutManager gridLayoutManager;
    private AdView bannerAd;
    /**
     * Created only near the end of onCreate. loadInterstitialAd uses it without a null check, so
     * that method must not run before the ad is created.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;

    private void styleMenuItem(MenuItem menuItem) {
        SpannableString spanString = new SpannableString(menuItem.getTitle());
        spanString.setSpan(new CustomTypefaceSpan("", AppConfig.typeface), 0, spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanString.setSpan(new RelativeSizeSpan(1.2f), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        menuItem.setTitle(spanString);
    }

    /**
     * Skips a new request while one is in flight or an ad is already waiting, so repeated calls
     * don't start duplicate loads.
     */
    private void loadInterstitialAd() {
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Navigates at once when no ad is ready. When an ad is shown, navigation happens instead in
     * the listener's onAdClosed, so the user reaches the video screen either way.
     */
    private void showInterstitialOrExit() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            openVideoActivity();
        }
    }

    /**
     * CLEAR_TOP reuses an existing VideoStartActivity in the task by clearing what sits above it,
     * and finish removes this screen.
     */
    private void openVideoActivity() {
        Intent mIntent = new Intent(getApplicationContext(), VideoStartActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);
        finish();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int menuId = menuItem.getItemId();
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
            // Choosing Photography sets the shared index to 1 and starts a new copy of this same
            // activity, finishing the current one.
            AppConfig.selectedIndex = 1;
            Intent mIntent = new Intent(getApplicationContext(), MoreAppActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
            finish();
        } else if (menuId == R.id.mRateApps) {
            Uri uri = Uri.parse(AppConfig.appStoreUrl);
            Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(mIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        } else if (menuId == R.id.mShare) {
            String shareBody = AppConfig.shareText + AppConfig.appStoreUrl;
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(sharingIntent);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, so the null test must come
     * first; the method is called once for each check. A connection that is still being set up
     * counts as available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo()
                .isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the video screen, the same destination that openVideoActivity uses, instead
        // of the previous screen.
        Intent mIntent = new Intent(getApplicationContext(), VideoStartActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreappactivity);

        //Initializing the Toolbar
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);

        TextView mTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("More App");
        // Uses whatever typeface AppConfig already holds. This activity loads its own copy only
        // further down, before the drawer menu is styled.
        mTitle.setTypeface(AppConfig.typeface);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle((CharSequence) null);

        layoutRoot = (RelativeLayout) findViewById(R.id.RLayout);

        // The list is passed as it is to MoreAppsAdapter below.
        appList = AppConfig.getMoreApps();

        skipButton = (TextView) findViewById(R.id.Skip);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitialOrExit();
            }
        });

        // Three columns, so 7 apps show as rows of 3, 3 and 1.
        gridLayoutManager = new GridLayoutManager(MoreAppActivity.this, 3);

        // Must come before the drawer menu loop, whose styleMenuItem calls read
        // AppConfig.typeface.
        AppConfig.typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), AppConfig.fontFileName);

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Tells RecyclerView that its own size doesn't depend on the adapter contents, so item
        // changes don't force the list itself to be measured again.
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setLayoutManager(gridLayoutManager);

        MoreAppsAdapter mAdapter = new MoreAppsAdapter(MoreAppActivity.this, appList);
        mRecyclerView.setAdapter(mAdapter);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this, drawer, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView nvDrawer = (NavigationView) findViewById(R.id.nav_view);
        Menu menu = nvDrawer.getMenu();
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

        //Initializing the Banner Ad
        bannerAd = (AdView) findViewById(R.id.banner_AdView);
        // The request is sent whether or not a network is available. The check below only decides
        // whether the banner takes up space, since GONE removes it from the layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        bannerAd.loadAd(adRequest);
        if (isNetworkAvailable()) {
            bannerAd.setVisibility(View.VISIBLE);
        } else {
            bannerAd.setVisibility(View.GONE);
        }
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        // Defining the interstitial
        interstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
        // Closing a shown interstitial leads to the video screen, which completes the Skip path.
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                openVideoActivity();
            }
        });

        // Starts loading right away, so an ad may be ready by the time Skip is pressed.
        loadInterstitialAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Same choices as the toolbar menu on the GIF screen: share text, developer link or store
        // link, each opened through an intent.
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
}
