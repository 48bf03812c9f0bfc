/*
 * Shows a grid of images, each with a random counter, a download button and a share button.
 * getView reuses rows through ImageViewHolder, loads each picture with Glide, and wires download
 * to DownloadManager and share to ShareImageTask. ShareImageTask copies the image to a temp file
 * on a worker thread and then opens a share chooser. Image URLs come from DPActivity.imageList by
 * position, while the row count comes from the items list given to the constructor, so the two
 * lists must line up. Each getView call also builds and starts loading a new interstitial ad in a
 * shared field, and the download button shows it once it has loaded.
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

public class PhotoGridAdapter extends ArrayAdapter<GifItem> {

    /**
     * This field is replaced on every getView call, so loadAd and showAd act on whichever instance
     * was created last.
     */
    private InterstitialAd interstitialAd;
    LayoutInflater inflater;
    int layoutId;
    /**
     * Holds the holder of the row that getView is handling right now. It is shared across rows, so
     * it only has meaning within one getView call.
     */
    ImageViewHolder holder;
    ArrayList<GifItem> items;
    DownloadManager downloadManager;

    public PhotoGridAdapter(Context context, int resource, ArrayList<GifItem> items) {
        super(context, resource, items);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutId = resource;
        this.items = items;
    }

    /**
     * Caches a row's four child views so that a recycled row skips findViewById.
     */
    static class ImageViewHolder {
        public ImageView imageView;
        public ImageView downloadView;
        public ImageView shareView;
        public TextView textView;

    }

    /**
     * Starts a request only when none is in flight and none is ready, so repeated calls from
     * getView and onAdClosed don't stack up requests.
     */
    private void loadAd() {
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();
            interstitialAd.loadAd(adRequest);
        }
    }
    /**
     * Shows the ad only after it has finished loading; until then the tap goes on without an ad.
     */
    private void showAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row, so a new row is inflated and tagged
        // with a new holder. Otherwise the tag set at an earlier inflate is read back.
        if (convertView == null) {

            this.holder = new ImageViewHolder();
            convertView = this.inflater.inflate(this.layoutId, null);
            this.holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            this.holder.downloadView = (ImageView) convertView.findViewById(R.id.download);
            this.holder.shareView = (ImageView) convertView.findViewById(R.id.share);
            this.holder.textView = (TextView) convertView.findViewById(R.id.tview);
            convertView.setTag(holder);

        } else {
            this.holder = (ImageViewHolder) convertView.getTag();

        }

        // The listeners are set again on every bind so that a recycled row's buttons act on the
        // current position, not the one the row was inflated for.
        holder.downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAd();
                downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(DPActivity.imageList.get(position).getUrl());
                DownloadManager.Request request = new DownloadManager.Request(uri);

                // The target folder is DPCollection/<selected category> on external storage. mkdir
                // creates only the last level, so DPCollection must already exist for the folder
                // to be created.
                String path = Environment.getExternalStorageDirectory() + "/DPCollection/" + DPStartActivity.selectedCategoryImage;
                File file = new File(Environment.getExternalStorageDirectory() + "/DPCollection/" + DPStartActivity.selectedCategoryImage);
                if (!file.exists()) {
                        file.mkdir();
                }

                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                // The file name is the category followed by the position. For example, category
                // Nature at position 3 gives Nature3.jpg, so downloading the same item again
                // targets the same name.
                request.setDestinationUri(Uri.fromFile(new File(path, DPStartActivity.selectedCategoryImage + position + ".jpg")));
                // Enqueueing hands the transfer to the system download service, which runs it in
                // the background and shows a notification while it runs.
                downloadManager.enqueue(request);
            }
        });

        holder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new AsyncTask, with the row's URL as its only parameter.
                new ShareImageTask(getContext()).execute(new String[]{DPActivity.imageList.get(position).getUrl()});
            }
        });

        // Each bind draws a new random number from 0 to 9999, so scrolling a row away and back
        // changes it.
        Random random = new Random();
        this.holder.textView.setText("" + random.nextInt(10000));
        this.holder.textView.setTypeface(AppConfig.typeface);

        // DiskCacheStrategy.SOURCE caches the original download on disk, so rebinding the same URL
        // doesn't fetch it again. crossFade(200) fades the image in over 200 ms.
        Glide.with(convertView.getContext())
                .load(DPActivity.imageList.get(position).getUrl())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade(200)
                .into(holder.imageView);

        // A new ad object is built on each bind and stored in the shared field, and its close
        // listener reloads it for the next tap.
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
     * Fetches one image URL to temp.jpg on external storage off the UI thread, then shares that
     * file. onPreExecute shows a blocking dialog, doInBackground calls downloadImage, and
     * onPostExecute passes the result to shareImage, which closes the dialog.
     */
    public class ShareImageTask extends AsyncTask {
        URL url;
        InputStream input;
        File file;
        /**
         * The dialog is created in onPreExecute and dismissed in shareImage, so both steps use
         * this one task instance's field.
         */
        private ProgressDialog progressDialog;
        private Context context;

        public ShareImageTask(Context context) {
            this.context = context;
        }


        /**
         * Returns the path of temp.jpg, or null when the connection or the copy fails. shareImage
         * rebuilds the fixed temp.jpg path itself.
         */
        protected String downloadImage(String... params) {
            // This first stage only opens the connection. A failure here returns null before any
            // file is touched.
            try {
                this.url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                this.input = connection.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            try {
                File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/");

                // The mkdirs result is ignored; if the folder can't be written, opening the
                // FileOutputStream throws an IOException and the method returns null.
                root.mkdirs();
                this.file = new File(root, "temp.jpg");
                 // try-with-resources closes both the network stream and the file, even when the
                 // copy loop throws.
                 try (InputStream input = this.input; FileOutputStream output = new FileOutputStream(this.file)) {
                    // Copies in chunks of up to 512000 bytes. read returns -1 at the end of the
                    // stream and may fill less than the buffer, so each pass writes only size
                    // bytes.
                    byte[] buffer = new byte[512000];
                    int size = input.read(buffer);
                    while (size != -1) {
                        output.write(buffer, 0, size);
                        size = input.read(buffer);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                // Asks the media scanner to index temp.jpg. The completion callback is empty, so
                // sharing doesn't wait for the scan.
                MediaScannerConnection.scanFile(getContext(), new String[]{this.file.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(
                                    String path, Uri uri) {
                            }
                        });
                // A non-null return is what tells shareImage that the copy worked.
                return this.file.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setMessage("Image sharing");
            this.progressDialog.setIndeterminate(false);
            // The dialog can't be cancelled, so the user waits until shareImage dismisses it.
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        /**
         * Runs on the UI thread from onPostExecute. The path argument only tells whether the
         * download worked.
         */
        protected void shareImage(String path) {
            // The dialog is dismissed first so that it closes on both the failure path and the
            // success path.
            this.progressDialog.dismiss();
            if (path == null) {
                Toast.makeText(getContext(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();
                return;
            }
            Uri imageUri = Uri.parse("file://" + new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/temp.jpg").getAbsolutePath());
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, imageUri);
            share.setType("image/*");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            getContext().startActivity(Intent.createChooser(share, "Share Successfully"));
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadImage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object s) {
            shareImage((String) s);
        }
    }


}
