/*
 * Fills a grid with animated GIF rows, each carrying a random number label, a download button and
 * a share button, and keeps an interstitial ad loading alongside. getView loads each row's GIF
 * through Glide from the static GIFActivity.gifList. Download hands that URL to the system
 * DownloadManager, which saves it under a folder named by GIFStartActivity.label. Share runs
 * ShareImageTask, which copies the GIF to a temp file off the main thread and then opens a share
 * chooser. Row count follows the items list given to the constructor, while URLs are read from
 * gifList by the same position, so the two lists must line up.
 */
package com.velvebex.dailyupdatecollection;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

public class GifGridAdapter extends ArrayAdapter<GifItem>
{
    LayoutInflater inflater;
    int itemLayout;
    ArrayList<GifItem> items;

    static class ViewHolder
    {
        public ImageView image;
        public ImageView download;
        public ImageView share;
        public TextView text;

    }

    /**
     * Points at whichever holder getView handled last; each row keeps its own holder in its view's
     * tag, so this field only carries the current one through a single getView call.
     */
    ViewHolder holder;
    /**
     * Replaced by a new ad object on every getView call, so the click handlers and the close
     * listener act on the most recently created ad.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;

    public GifGridAdapter(Context context, int itemLayout, ArrayList<GifItem> items)
    {
        super(context, itemLayout, items);

        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.itemLayout = itemLayout;
        this.items = items;

    }

    /**
     * Starts a load only when the ad is neither loading nor already loaded, so repeated calls do
     * not stack requests.
     */
    private void requestInterstitial() {
        if(!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * display ad
     */
    private void showInterstitial() {
        if(interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    DownloadManager downloadManager;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final View view;

        // A null convertView means no recycled row is available, so a new row is inflated and its
        // subviews are looked up once and cached in its tag; a recycled row gets its cached holder
        // back instead.
        if (convertView == null)
        {
            holder = new ViewHolder();
            view = inflater.inflate(itemLayout, null);
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.download = (ImageView) view.findViewById(R.id.download);
            holder.share = (ImageView) view.findViewById(R.id.share);
            holder.text = (TextView) view.findViewById(R.id.tview);

            view.setTag(holder);
        }
        else
        {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Listeners are attached on every bind and replace those from the row's previous position,
        // so a recycled view acts on its current position.
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Shows the ad only if it has finished loading; the download below goes ahead
                // either way.
                showInterstitial();
                downloadManager = (DownloadManager) getContext().
                        getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(GIFActivity.gifList.get(position).getUrl());
                DownloadManager.Request request = new DownloadManager.Request(uri);

                // Example: label "Love" and position 3 give the destination file Love3.gif inside
                // GIFCollection/Love on external storage.
                String path = Environment.getExternalStorageDirectory() + "/GIFCollection/"+GIFStartActivity.label;
                File file = new File(Environment.getExternalStorageDirectory() + "/GIFCollection/"+GIFStartActivity.label);
                if (!file.exists()) {
                    file.mkdir();
                }

                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationUri(Uri.fromFile(new File(path, GIFStartActivity.label+position+".gif")));

                downloadManager.enqueue(request);

            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new task for this position's URL; the String array is passed
                // straight through as the varargs array, which is why doInBackground can cast its
                // params to String[].
                new ShareImageTask(getContext()).execute(new String[]{GIFActivity.gifList.get(position).getUrl()});

            }
        });



        Random random = new Random();

        // A new number from 0 to 9999 is drawn on every bind, so a row can show a different number
        // after it is scrolled away and back.
        holder.text.setText("" + random.nextInt(10000));
        holder.text.setTypeface(AppConfig.typeface);

        // SOURCE disk caching keeps the originally downloaded data, and crossFade fades the image
        // in over 200 milliseconds.
        Glide.with(view.getContext())
                .load(GIFActivity.gifList.get(position).getUrl())
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade(200)
                .into(holder.image);


        // Runs on every getView call, so each bound row creates a new ad object and load request;
        // when an ad is closed, its listener loads into whatever ad the field holds at that
        // moment.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getContext().getString(R.string.InterstitialAd));
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestInterstitial();
            }
        });

        requestInterstitial();
        return view;
    }

    /**
     * onPreExecute shows a dialog that cannot be cancelled, doInBackground downloads and saves the
     * GIF, and onPostExecute hands the saved path, or null, to shareImage on the main thread.
     */
    public class ShareImageTask extends AsyncTask
    {
        private Context context;
        private ProgressDialog progressDialog;
        URL imageUrl;
        InputStream inputStream;
        File tempFile;

        public ShareImageTask(Context context)
        {
            this.context = context;
        }

        /**
         * Returns the path of temp.gif, or null when the connection or the copy fails; temp.gif
         * is then not shared.
         */
        protected String downloadImage(String... strUrl)
        {
            try
            {
                imageUrl = new URL(strUrl[0]);
                HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
                connection.setDoInput(true);
                connection.connect();
                inputStream = connection.getInputStream();
            }
            catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            try {
                String root =
                        Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
                File myDir = new File(root);
                myDir.mkdirs();
                final String fname = "temp.gif";
                // Every share writes to this same temp.gif at the external storage root, replacing
                // the file left by the previous share.
                tempFile = new File(myDir,fname);


                // Try-with-resources closes both the network stream and the file whether the copy
                // finishes or fails.
                try (InputStream input = inputStream; FileOutputStream outputStream = new FileOutputStream(tempFile)) {
                    // Reads up to 512000 bytes (500 times 1024) per call; read returns -1 at the
                    // end of the stream, which ends the loop.
                    byte[] buffer = new byte[500*1024];
                    int rc;
                    rc = input.read(buffer);
                    while (rc!=-1) {
                        outputStream.write(buffer, 0, rc);
                        rc = input.read(buffer);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

                // Asks the media scanner to index the new file; the completion callback is empty,
                // so the path is returned without waiting for the scan.
                MediaScannerConnection.scanFile(getContext(), new String[] { tempFile
                                .toString() }, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                return tempFile.toString();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void shareImage(String result)
        {
            // The dialog is dismissed before the null check, so it closes on failure as well as on
            // success.
            progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(getContext(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();
                return;
            }

            File imageFileToShare = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/temp.gif");

            Uri uri = Uri.parse("file://" + imageFileToShare.getAbsolutePath());
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            getContext().startActivity(Intent.createChooser(shareIntent, "Share Successfully"));
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            // The cast holds because the only caller passes a String array.
            return downloadImage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            shareImage((String) result);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Image sharing");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

}
