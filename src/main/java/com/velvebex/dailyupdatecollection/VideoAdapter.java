/*
 * Lists videos, each row with a thumbnail, title, category label, random counter, and download and
 * share buttons. getView reuses rows through VideoViewHolder and reads each video from
 * VideoActivity.videoList by position. It uses getDescription as the thumbnail address and getLink
 * as the video address. Download hands the link to DownloadManager, while share runs
 * DownloadVideoTask, which streams the file to savePath behind a progress dialog and then opens a
 * share chooser. savePath and progressDialog are adapter fields shared between the click handler
 * and the task, so the handler must set savePath before calling execute.
 */
package com.velvebex.dailyupdatecollection;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Random;

public class VideoAdapter extends ArrayAdapter<VideoItem> {

    /**
     * Holds the holder of the row most recently bound; it only has meaning within one getView
     * call.
     */
    VideoViewHolder holder;
    LayoutInflater inflater;
    int layoutId;
    ArrayList<VideoItem> items;
    DownloadManager downloadManager;
   /**
    * Set by the share click just before the task starts. The task writes the file to this path,
    * and shareVideo reads it back.
    */
   String savePath;
    /**
     * Shared with DownloadVideoTask: it is created in onPreExecute, updated by updateProgress and
     * dismissed in shareVideo.
     */
    private ProgressDialog progressDialog;

    static class VideoViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView countView;
        public TextView categoryView;
        public ImageView downloadButton;
        public ImageView shareButton;
    }

    public VideoAdapter(Context context, int resource, ArrayList<VideoItem> items) {
        super(context, resource, items);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutId = resource;
        this.items = items;
    }

    /**
     * Rebuilt on every getView call, so showAd acts on the most recent instance.
     */
    private InterstitialAd interstitialAd;

    /**
     * Prevents a second request while one is loading or while an ad is already waiting.
     */
    private void loadAd() {
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();
            interstitialAd.loadAd(adRequest);
        }
    }
    /**
     * Does nothing until the ad has finished loading.
     */
    private void showAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder is inflated and tagged only for a fresh row; a recycled row reuses its tag.
        if (convertView == null) {
            this.holder = new VideoViewHolder();
            convertView = this.inflater.inflate(this.layoutId, null);
            this.holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            this.holder.title = (TextView) convertView.findViewById(R.id.text_video_item_title);
            this.holder.countView = (TextView)convertView.findViewById(R.id.tview);
            this.holder.categoryView = (TextView)convertView.findViewById(R.id.tcategory);
            this.holder.downloadButton = (ImageView)convertView.findViewById(R.id.download);
            this.holder.shareButton = (ImageView)convertView.findViewById(R.id.share);
            convertView.setTag(this.holder);
        } else {
            this.holder = (VideoViewHolder) convertView.getTag();
        }

        this.holder.title.setText(VideoActivity.videoList.get(position).getTitle());
        this.holder.title.setTypeface(AppConfig.typeface);
        // The counter is redrawn with a random number from 0 to 9999 on each bind.
        Random random = new Random();
        this.holder.countView.setText(""+random.nextInt(10000));
        this.holder.countView.setTypeface(AppConfig.typeface);
        // Every row shows the same label, the currently selected category name.
        this.holder.categoryView.setText(VideoStartActivity.categoryName);
        this.holder.categoryView.setTypeface(AppConfig.typeface);
        // The thumbnail address is the item's description. Glide caches the original on disk and
        // fades it in over 200 ms.
        Glide.with(convertView.getContext()).load(VideoActivity.videoList.get(position).getDescription()).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade(200).into(this.holder.icon);

        // Both click handlers capture this call's position, and they are reset on each bind so
        // that recycled rows point at the right video.
        holder.downloadButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showAd();
                downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(VideoActivity.videoList.get(position).getLink());
                DownloadManager.Request request = new DownloadManager.Request(uri);

                // The folder is VideoCollection/<category>; mkdir creates only the last level.
                String path = Environment.getExternalStorageDirectory() + "/VideoCollection/" + VideoStartActivity.categoryName;
                File file = new File(Environment.getExternalStorageDirectory() + "/VideoCollection/" + VideoStartActivity.categoryName);
                if (!file.exists()) {
                    file.mkdir();
                }
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                // The file name is the category followed by the position. For example, category
                // Funny at position 7 gives Funny7.mp4.
                request.setDestinationUri(Uri.fromFile(new File(path, VideoStartActivity.categoryName + position + ".mp4")));
                downloadManager.enqueue(request);
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // savePath ends up as /sdcard/temp.mp4 for every video, so each share overwrites
                // the previous temp file.
                File folder = new File("/sdcard");
                folder.mkdirs();
                savePath = folder.getAbsolutePath() + "/temp.mp4";
                // The task starts only after savePath is set, because downloadVideo reads that
                // field on its worker thread.
                new DownloadVideoTask().execute(new String[]{VideoActivity.videoList.get(position).getLink()});
                // This request is configured but never enqueued
                DownloadManager.Request r = new DownloadManager.Request(Uri.parse(VideoActivity.videoList.get(position).getLink()));
                r.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                r.setAllowedOverRoaming(false);
                r.setVisibleInDownloadsUi(true);
                r.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.mp4")));
            }
        });

        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getContext().getString(R.string.InterstitialAd));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAd();
            }
        });
        loadAd();

        return convertView;
    }


    /**
     * Downloads a video to savePath with percentage progress, then opens a share chooser, or says
     * that the download failed.
     */
    class DownloadVideoTask extends AsyncTask {

        /**
         * Opens a connection once to read the content length, then opens a second stream with
         * url.openStream to read the actual bytes.
         */
        protected String downloadVideo(String... arg0) {
            int count;

            try {
                URL url = new URL(arg0[0]);

                URLConnection connection = url.openConnection();
                connection.connect();

                int lengthOfFile = connection.getContentLength();


                try (InputStream input = new BufferedInputStream(url.openStream());
                     OutputStream output = new FileOutputStream(savePath)) {

                    // Reads up to 10240 bytes per pass. Progress is published before each write,
                    // so the shown percent can run one chunk ahead of the file.
                    byte data[] = new byte[1024 * 10];

                    // total is a long so that total * 100 can't overflow; as an int, the product
                    // would pass 2^31 for files above about 21,474,836 bytes.
                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // Percent of bytes read so far. For example, 51200 of 204800 bytes gives 25.
                        // Without a length it stays 0.
                        int progress = lengthOfFile > 0 ? (int) ((total * 100) / lengthOfFile) : 0;
                        // publishProgress hands the percent to onProgressUpdate on the UI thread
                        // as a one-element String array.
                        publishProgress(new String[]{"" + progress});
                        output.write(data, 0, count);
                    }

                    output.flush();
                }
                // Returning savePath signals success. Any exception, including a failed connect or
                // open, ends in null.
                return savePath;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        protected void updateProgress(String... progress) {
            // Parses the percent string back to a number; the dialog's default maximum of 100
            // matches the percent scale.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * Dismisses the dialog first so that it closes on both paths, then shares the file at
         * savePath.
         */
        protected void shareVideo(String result) {
            progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(getContext(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();
                return;
            }
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            // The MIME type is fixed to video/3gp, whatever format was downloaded.
            sharingIntent.setType("video/3gp");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Video");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + savePath));
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Enjoy the Video");
            // This uses the same key as the line above, so this text replaces the earlier text.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, AppConfig.appName + " Create By : " + AppConfig.appStoreUrl);
            getContext().startActivity(Intent.createChooser(sharingIntent, "Email:"));
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadVideo((String[]) params);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            updateProgress((String[]) values);
        }

        @Override
        protected void onPostExecute(Object result) {
            shareVideo((String) result);
        }

        @Override
        protected void onPreExecute() {
            // The dialog is built with the adapter's context before the background work starts, so
            // updateProgress and shareVideo find it already set.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("Downloading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }
}
