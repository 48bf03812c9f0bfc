/*
 * Lists status texts in a RecyclerView, each with a random counter and buttons to copy the text or
 * share it as plain text. Titles are read from CategoryViewHolder.statuses by position, while the
 * row count comes from the items list given to the constructor. Each StatusViewHolder constructor
 * stores its view's context in the adapter, wires the two buttons, and creates a new interstitial
 * ad in the adapter's shared field. The copy button shows that ad if it has loaded.
 */
package com.velvebex.dailyupdatecollection;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;

public class StatusAdapter extends RecyclerView.Adapter {

    private ArrayList<StatusItem> items;
    private InterstitialAd interstitialAd;

    /**
     * Finds the row's views and sets the click handlers once, when the holder is created. The
     * handlers read the position at click time, so recycling the holder keeps them pointing at the
     * right row.
     */
    public class StatusViewHolder extends RecyclerView.ViewHolder {
        public TextView statusView;
        public TextView textView;
        public ImageView copyButton;
        public ImageView shareButton;



        public StatusViewHolder(View itemView) {
            super(itemView);
            // Writes the outer adapter's field. Each new holder overwrites it with its own view's
            // context.
            context = itemView.getContext();
            this.statusView = (TextView)itemView.findViewById(R.id.txt_status);
            this.textView = (TextView)itemView.findViewById(R.id.tview);
            this.copyButton = (ImageView) itemView.findViewById(R.id.copy);
            this.shareButton = (ImageView) itemView.findViewById(R.id.share);


            copyButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The ad is shown before copying, but the copy doesn't wait for the ad to
                    // close.
                    showAd();
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Text comes from CategoryViewHolder.statuses, not items, so both lists must stay in
                    // the same order.
                    ClipData clip = ClipData.newPlainText("label", CategoryViewHolder.statuses.get(getAdapterPosition()).getTitle());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, "TEXT COPIED", Toast.LENGTH_SHORT).show();

                }
            });
            // Sends the same title as ACTION_SEND text and starts the intent directly, without a
            // chooser wrapper.
            this.shareButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, CategoryViewHolder.statuses.get(getAdapterPosition()).getTitle());
                    sendIntent.setType("text/plain");
                    context.startActivity(sendIntent);
                }
            });

            // Each holder creation replaces the adapter's ad with a new one and starts loading it.
            // Closing the ad calls loadAd again.
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(context.getString(R.string.InterstitialAd));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    loadAd();
                }
            });
            loadAd();

        }
    }

    /**
     * Loads only when no request is in flight and no ad is waiting, so repeated calls don't start
     * a second request.
     */
    private void loadAd() {
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();
            interstitialAd.loadAd(adRequest);
        }
    }
    private void showAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * No context is passed in here; the first holder created fills it in.
     */
    public StatusAdapter(ArrayList<StatusItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Inflates with the parent but with attachToRoot false, so the RecyclerView's layout params
     * apply and the recycler attaches the view itself.
     */
    public StatusViewHolder createStatusHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.icon_status, viewGroup, false);
        return new StatusViewHolder(view);
    }

    /**
     * Set by each StatusViewHolder constructor, and null until the first holder exists.
     */
    public Context context;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindStatusHolder((StatusViewHolder) viewHolder, i);
    }

    /**
     * Binds the title at position i from CategoryViewHolder.statuses, plus a fresh random count
     * from 0 to 9999 that changes on every rebind.
     */
    public void bindStatusHolder(StatusViewHolder holder, int i) {
        holder.statusView.setText(CategoryViewHolder.statuses.get(i).getTitle());
        holder.statusView.setTypeface(AppConfig.typeface);
        Random random = new Random();
        holder.textView.setText(""+random.nextInt(10000));
        holder.textView.setTypeface(AppConfig.typeface);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createStatusHolder(viewGroup, i);
    }
}
