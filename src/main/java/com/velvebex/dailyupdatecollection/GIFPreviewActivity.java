/*
 * Shows the GIFs held in GIFActivity.gifList as full-screen swipeable pages, opening on
 * GIFActivity.selectedPosition. As the user swipes, the page listener keeps currentGifUrl and
 * GIFActivity.selectedPosition on the visible page. Each of the five share buttons records a
 * target in shareTarget and starts ShareGifTask, which downloads the current GIF into temp.gif at
 * the external storage root on a worker thread. Back on the main thread, shareGif sends that file
 * with ACTION_SEND, either through a chooser or to one named app. Back returns to GIFActivity, and
 * the drawer and options menu behave as they do there.
 */
package com.velvebex.dailyupdatecollection;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * onCreate reads GIFActivity's statics, so gifList must already contain an item at
 * selectedPosition when this activity starts; otherwise get throws and creation fails.
 */
@SuppressLint("WrongConstant")
public class GIFPreviewActivity extends android.support.v7.app.AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * Set once in onCreate to the opening index; page changes update GIFActivity.selectedPosition,
     * not this field.
     */
    public static int currentPosition;
    /**
     * Read by every share button; set to the opening GIF in onCreate and then by pageChangeListener.
     */
    public static String currentGifUrl;
    ViewPager pager;
    // 1 = chooser, 2 = Facebook, 3 = Twitter, 4 = Instagram, 5 = WhatsApp
    int shareTarget;
    private ImagePagerAdapter pagerAdapter;
    private ImageView whatsappButton;
    private ImageView twitterButton;
    private ImageView moreButton;
    private ImageView instaButton;
    private ImageView facebookButton;
    /**
     * Only onPageSelected acts. It keeps the share URL and GIFActivity.selectedPosition on the
     * page now shown, so a share after swiping sends that page's GIF and a return to the grid
     * remembers it.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int i) {
        }

        @Override
        public void onPageScrolled(int i, float f, int i2) {
        }

        @Override
        public void onPageSelected(int i) {
            GIFPreviewActivity.currentGifUrl = GIFActivity.gifList.get(i).getUrl();
            GIFActivity.selectedPosition = i;
        }
    };

    /**
     * Same styling as in GIFActivity.
     */
    private void styleMenuItem(MenuItem item) {
        SpannableString spannableString = new SpannableString(item.getTitle());
        spannableString.setSpan(new CustomTypefaceSpan("", AppConfig.typeface), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.2f), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        item.setTitle(spannableString);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullviewactivity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        textView.setText("GIF Preview");
        textView.setTypeface(AppConfig.typeface);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle((CharSequence) null);
        ActionBar ab = getSupportActionBar();
        assert ab != null;
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new ImagePagerAdapter(this, GIFActivity.gifList, GIFActivity.gifList.size());
        pager.setAdapter(pagerAdapter);
        // The opening page is selected before the listener is attached, so onPageSelected is not
        // called for it; the next two lines set the position and URL by hand instead.
        pager.setCurrentItem(GIFActivity.selectedPosition);
        currentPosition = GIFActivity.selectedPosition;
        // Example: selectedPosition 4 opens on the fifth page, and that page's URL is what a share
        // sends until the user swipes.
        currentGifUrl = GIFActivity.gifList.get(currentPosition).getUrl();
        pager.setOnPageChangeListener(pageChangeListener);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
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
        // All five buttons use this activity as their click listener, and onClick tells them apart
        // by view id.
        moreButton = (ImageView) findViewById(R.id.ivMore);
        moreButton.setOnClickListener(this);
        facebookButton = (ImageView) findViewById(R.id.ivFacebook);
        facebookButton.setOnClickListener(this);
        twitterButton = (ImageView) findViewById(R.id.ivTwitter);
        twitterButton.setOnClickListener(this);
        instaButton = (ImageView) findViewById(R.id.ivInsta);
        instaButton.setOnClickListener(this);
        whatsappButton = (ImageView) findViewById(R.id.ivWhatsapp);
        whatsappButton.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.shareapp) {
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

    @Override
    public void onBackPressed() {
        // GIFActivity is created anew, so it builds a fresh gifList and fetches again, while
        // selectedPosition keeps the last page shown here.
        Intent intent = new Intent(getApplicationContext(), GIFActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        // The task is started before shareTarget is set. This still works because shareGif reads
        // shareTarget in onPostExecute on the main thread, and that cannot run until this handler
        // has returned.
        switch (view.getId()) {
            case R.id.ivFacebook:
                new ShareGifTask(this).execute(new String[]{currentGifUrl});
                shareTarget = 2;
                break;
            case R.id.ivTwitter:
                new ShareGifTask(this).execute(new String[]{currentGifUrl});
                shareTarget = 3;
                break;
            case R.id.ivInsta:
                new ShareGifTask(this).execute(new String[]{currentGifUrl});
                shareTarget = 4;
                break;
            case R.id.ivWhatsapp:
                new ShareGifTask(this).execute(new String[]{currentGifUrl});
                shareTarget = 5;
                break;
            case R.id.ivMore:
                new ShareGifTask(this).execute(new String[]{currentGifUrl});
                shareTarget = 1;
                break;
            default:
                break;
        }
    }

    /**
     * Downloads into one fixed file, temp.gif at the external storage root, which every share
     * overwrites. Two shares in flight write the same file. The result value is the file's path, or
     * null when the download failed.
     */
    public class ShareGifTask extends AsyncTask {
        /**
         * Opened in the first try block of downloadGif and closed by the try-with-resources in the
         * second.
         */
        InputStream inputStream;
        /**
         * Points at temp.gif once downloadGif has built it; shareGif does not read this field and
         * rebuilds the same path itself.
         */
        File gifFile;
        URL gifUrl;
        private ProgressDialog progressDialog;
        /**
         * Used only for the progress dialog; scanning and toasts use the enclosing activity.
         */
        private Context context;

        public ShareGifTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Image sharing");
            progressDialog.setIndeterminate(false);
            // Non-cancelable, so the dialog stays up until shareGif dismisses it, whichever way
            // the download ends.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Only the first URL is used; the returned path or null reaches onPostExecute as an
            // Object.
            return downloadGif((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // A null result means the download failed and leads to the toast rather than a share.
            shareGif((String) result);
        }

        /**
         * Returns null, leaving temp.gif as it was, when the connection fails, and null too when
         * the copy fails midway.
         */
        protected String downloadGif(String... urls) {
            try {
                this.gifUrl = new URL(urls[0]);
                // An HTTP error status makes getInputStream throw an IOException, so it is handled
                // like a failed connection and returns null before any file is touched.
                HttpURLConnection httpURLConnection = (HttpURLConnection) this.gifUrl.openConnection();
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();
                this.inputStream = httpURLConnection.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            try {
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/");
                // mkdirs does nothing when the directory already exists.
                file.mkdirs();
                this.gifFile = new File(file, "temp.gif");
                // try-with-resources closes both the connection's stream and the file stream,
                // whether the copy finishes or throws.
                try (InputStream input = this.inputStream; FileOutputStream fileOutputStream = new FileOutputStream(this.gifFile)) {
                    // Reads up to 512000 bytes (500 KiB) per call. Only the count returned by read
                    // is written, and -1 ends the loop. An IOException mid-copy ends the share
                    // without scanning or sending the truncated file.
                    byte[] buffer = new byte[512000];
                    int read = input.read(buffer);
                    while (read != -1) {
                        fileOutputStream.write(buffer, 0, read);
                        read = input.read(buffer);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                // The scan runs asynchronously and its callback does nothing, so the path is
                // returned without waiting for the media index.
                MediaScannerConnection.scanFile(GIFPreviewActivity.this, new String[]{this.gifFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
                return this.gifFile.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Rebuilds the path instead of using gifFile, so it must match the directory and name used
         * in downloadGif. The dialog is dismissed first, so it goes away whichever branch runs. A
         * failed download (null) is told, not shared.
         */
        protected void shareGif(String path) {
            progressDialog.dismiss();
            if (path == null) {
                Toast.makeText(GIFPreviewActivity.this, "Unable to fetch data from server", Toast.LENGTH_LONG).show();
                return;
            }
            Uri uri = Uri.parse("file://" + new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/temp.gif").getAbsolutePath());
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            // The read-permission flag is added so the receiving app may open the URI it is
            // handed.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // 1 opens a system chooser. 2 to 5 pin the package so only that app can receive the
            // intent, and the exception thrown when that app is missing becomes a short toast. Any
            // other value shares nothing.
            if (shareTarget == 1) {
                startActivity(Intent.createChooser(intent, "Share Successfully"));
            } else if (shareTarget == 2) {
                try {
                    intent.setPackage("com.facebook.katana");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(GIFPreviewActivity.this, "Facebook doesn't installed", Toast.LENGTH_SHORT).show();
                }
            } else if (shareTarget == 3) {
                try {
                    intent.setPackage("com.twitter.android");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(GIFPreviewActivity.this, "Twitter doesn't installed", Toast.LENGTH_SHORT).show();
                }
            } else if (shareTarget == 4) {
                try {
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(GIFPreviewActivity.this, "Instagram doesn't installed", Toast.LENGTH_SHORT).show();
                }
            } else if (shareTarget == 5) {
                try {
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(GIFPreviewActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
