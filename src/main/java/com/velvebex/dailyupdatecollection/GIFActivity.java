/*
 * Shows a grid of GIFs for the category chosen on GIFStartActivity, reading its static label,
 * count and mode. onCreate builds the grid over a fresh static gifList and, when a network is
 * present, starts FetchGifsTask, which downloads a JSON list on a worker thread and hands the
 * parsed items to the grid's adapter on the main thread. Tapping a cell stores its index in
 * selectedPosition and opens GIFPreviewActivity, either directly or from the interstitial ad's
 * close callback when an ad is loaded. gifList and selectedPosition are static because the preview
 * screen reads both in its own onCreate. The drawer and options menu move to other sections or
 * share, rate or open store links.
 */
package com.velvebex.dailyupdatecollection;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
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
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static fields are the hand-off to GIFPreviewActivity, which reads gifList and selectedPosition
 * in its onCreate, so both must be set before a preview is opened.
 */
@SuppressLint("WrongConstant")
public class GIFActivity extends android.support.v7.app.AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Each GifItem holds the "cat_id" number and "gif_url" string of one server entry.
     */
    public static ArrayList<GifItem> gifList;
    /**
     * Index of the tapped cell in gifList; the preview's page listener overwrites it while the
     * user swipes, and it keeps its value when this activity is recreated.
     */
    public static int selectedPosition = 0;
    /**
     * The fetch task is started before this is assigned in onCreate, yet onPostExecute runs on the
     * main thread only after onCreate has returned, so the adapter is set by the time showResult
     * uses it.
     */
    GifGridAdapter adapter;
    private AdView bannerAd;
    /**
     * Created in onCreate with a listener that calls openPreview when the ad is closed, so showing
     * it defers the navigation to that callback.
     */
    private InterstitialAd interstitialAd;

    /**
     * Applies the app typeface and a 1.2x size to the whole title. An empty title gets zero-length
     * spans.
     */
    private void styleMenuItem(MenuItem item) {
        SpannableString spannableString = new SpannableString(item.getTitle());
        spannableString.setSpan(new CustomTypefaceSpan("", AppConfig.typeface), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.2f), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        item.setTitle(spannableString);
    }

    private void loadInterstitialAd() {
        // Requests only when the ad is neither loading nor loaded, so a repeated call never starts
        // a second request. Its one caller is the end of onCreate.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Both branches end in openPreview: right away when no ad is ready, or later from onAdClosed
     * once a shown ad is dismissed.
     */
    private void showInterstitialThenPreview() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            openPreview();
        }
    }

    /**
     * Finishing here means leaving the preview recreates this activity, which rebuilds gifList and
     * fetches again.
     */
    private void openPreview() {
        Intent intent = new Intent(getApplicationContext(), GIFPreviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gifactivity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // The header text is the static label from GIFStartActivity, drawn in the app typeface.
        textView.setText(GIFStartActivity.label);
        textView.setTypeface(AppConfig.typeface);
        setSupportActionBar(toolbar);
        // The action bar title is cleared so only the custom toolbar_title view shows text.
        getSupportActionBar().setTitle((CharSequence) null);
        ActionBar ab = getSupportActionBar();
        assert ab != null;
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        // Must be assigned before the adapter is built below. The adapter holds this exact list
        // object and the task hands its GIFs to the adapter, so replacing the list afterwards would
        // leave the grid showing a stale one.
        gifList = new ArrayList<>();
        // With no network no task runs and no toast appears; the grid stays empty and, further
        // down, the banner is hidden.
        if (isNetworkAvailable()) {
            // the selected GIF category decides which endpoint is queried
            if (GIFStartActivity.count == 1) {
                new FetchGifsTask().execute(new String[]{ServerConfig.baseUrl + UrlPaths.pathPrefix + UrlPaths.pathSegment + "specialgif.php?cat_id=" + GIFStartActivity.mode});
            }
            if (GIFStartActivity.count == 2) {
                new FetchGifsTask().execute(new String[]{ServerConfig.baseUrl + UrlPaths.pathPrefix + UrlPaths.pathSegment + "funnygif.php?cat_id=" + GIFStartActivity.mode});
            }
            if (GIFStartActivity.count == 3) {
                new FetchGifsTask().execute(new String[]{ServerConfig.baseUrl + UrlPaths.pathPrefix + UrlPaths.pathSegment + "festivalgif.php?cat_id=" + GIFStartActivity.mode});
            }
            if (GIFStartActivity.count == 4) {
                new FetchGifsTask().execute(new String[]{ServerConfig.baseUrl + UrlPaths.pathPrefix + UrlPaths.pathSegment + "godgif.php?cat_id=" + GIFStartActivity.mode});
            }
            if (GIFStartActivity.count == 5) {
                new FetchGifsTask().execute(new String[]{ServerConfig.baseUrl + UrlPaths.pathPrefix + UrlPaths.pathSegment + "daysgif.php?cat_id=" + GIFStartActivity.mode});
            }
        }
        GridView gridView = (GridView) findViewById(R.id.grid);
        adapter = new GifGridAdapter(this, R.layout.icon_gif, gifList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Stored before any ad is shown, so the preview, which may open only after the ad
                // closes, still gets the tapped index.
                GIFActivity.selectedPosition = i;
                GIFActivity.this.showInterstitialThenPreview();
            }
        });
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        // syncState puts the toolbar's drawer icon in step with the drawer's current open or
        // closed state.
        drawerToggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        // Styles each top-level item and each item one submenu level down; items nested deeper are
        // not visited.
        int i = 0;
        while (i < menu.size()) {
            MenuItem item = menu.getItem(i);
            SubMenu subMenu = item.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    styleMenuItem(subMenu.getItem(j));
                }
            }
            styleMenuItem(item);
            i++;
        }
        navigationView.setNavigationItemSelectedListener(this);
        bannerAd = (AdView) findViewById(R.id.banner_AdView);
        // The banner request goes out even offline; connectivity only decides whether the view is
        // visible.
        bannerAd.loadAd(new AdRequest.Builder().build());
        if (isNetworkAvailable()) {
            bannerAd.setVisibility(View.VISIBLE);
        } else {
            bannerAd.setVisibility(View.GONE);
        }
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                GIFActivity.this.openPreview();
            }
        });
        loadInterstitialAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // shareapp and rateus use the store link and moreapp uses the developer page. When no app
        // can open a link, the ActivityNotFoundException becomes a toast instead of a crash. Every
        // item, handled or not, still goes on to the superclass.
        if (itemId == R.id.shareapp) {
            // The text is shareText followed directly by appStoreUrl, with nothing inserted
            // between them.
            String shareBody = AppConfig.shareText + AppConfig.appStoreUrl;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(intent);
        } else if (itemId == R.id.moreapp) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.developerUrl));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        } else if (itemId == R.id.rateus) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.appStoreUrl));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Section items start their screen with CLEAR_TOP and finish this one; the rate and share
        // items leave it running. The drawer closes in every case, and true marks the item as
        // handled.
        if (itemId == R.id.Video) {
            Intent intent = new Intent(getApplicationContext(), VideoStartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (itemId == R.id.GIF) {
            Intent intent = new Intent(getApplicationContext(), GIFStartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (itemId == R.id.Status) {
            Intent intent = new Intent(getApplicationContext(), StatusStartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (itemId == R.id.DP) {
            Intent intent = new Intent(getApplicationContext(), DPStartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (itemId == R.id.Photography) {
            // The static is written before startActivity, so it already holds 1 when
            // MoreAppActivity is created.
            AppConfig.selectedIndex = 1;
            Intent intent = new Intent(getApplicationContext(), MoreAppActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (itemId == R.id.mRateApps) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.appStoreUrl));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        } else if (itemId == R.id.mShare) {
            String shareBody = AppConfig.shareText + AppConfig.appStoreUrl;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(intent);
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
        return true;
    }

    /**
     * A connecting network counts as available, so a fetch can still fail afterwards and end in the
     * error toast.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Called twice in onCreate, once for the fetch and once for the banner, and each call
        // reads the network state afresh.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        // Back always starts GIFStartActivity with CLEAR_TOP and finishes this screen rather than
        // popping the back stack.
        Intent intent = new Intent(getApplicationContext(), GIFStartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Raw AsyncTask: the single URL goes in as Object[] and the Boolean comes back as Object, cast
     * back in doInBackground and onPostExecute. Items gather in fetched on the worker thread and
     * are read on the main thread only in showResult, after doInBackground has finished.
     */
    class FetchGifsTask extends AsyncTask {
        ProgressDialog progressDialog;
        ArrayList<GifItem> fetched = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(GIFActivity.this);
            progressDialog.setMessage("Loading,Please Wait");
            progressDialog.show();
            // Non-cancelable, so the dialog stays up until showResult cancels it.
            progressDialog.setCancelable(false);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Only the first URL of the array is used.
            return fetchGifs((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((Boolean) result);
        }

        /**
         * Returns false on a non-200 status without throwing. Items are collected as they parse, so
         * a JSON error midway keeps the earlier ones even though false is returned.
         * Each entry needs an int "cat_id" and a string "gif_url". An empty "data" array returns
         * true with nothing added and no toast.
         */
        protected Boolean fetchGifs(String... urls) {
            // A new client per fetch; the finally block shuts down its connection manager whether
            // the method returns true, returns false or catches an exception.
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpGet httpGet = new HttpGet(urls[0]);
                HttpResponse response = httpClient.execute(httpGet);
                if (response.getStatusLine().getStatusCode() == 200) {
                    String body = EntityUtils.toString(response.getEntity());
                    // The body must be an object with a "data" array. Example:
                    // {"data":[{"cat_id":3,"gif_url":"a.gif"}]} adds one item with id 3 and URL
                    // a.gif; a missing "data" key throws JSONException and the method returns
                    // false.
                    JSONArray data = new JSONObject(body).getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = data.getJSONObject(i);
                        GifItem gifItem = new GifItem();
                        gifItem.setId(object.getInt("cat_id"));
                        gifItem.setUrl(object.getString("gif_url"));
                        fetched.add(gifItem);
                    }
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return false;
        }

        /**
         * Hands the fetched items to this activity's adapter on the main thread. It is done on
         * failure too, so any partially parsed items still appear alongside the toast.
         */
        protected void showResult(Boolean result) {
            // Cancelled before the results are handled, so the dialog goes away on success and
            // failure alike.
            progressDialog.cancel();
            adapter.addAll(fetched);
            adapter.notifyDataSetChanged();
            if (!result) {
                Toast.makeText(GIFActivity.this, "Unable to fetch data from server", Toast.LENGTH_LONG).show();
            }
        }
    }
}
