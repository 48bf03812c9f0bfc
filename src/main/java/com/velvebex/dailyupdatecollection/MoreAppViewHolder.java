/*
 * Binds one row of a more-apps list and opens that row's link when the row is tapped. The
 * constructor finds the name and icon views and registers the holder as the row's click listener.
 * onClick uses the adapter position to pick the AppItem from the shared list, turns its link into
 * a VIEW intent and starts it. If no app can handle the intent, it shows a toast instead.
 */
package com.velvebex.dailyupdatecollection;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class MoreAppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public Context context;
    public TextView nameView;
    public ImageView iconView;
    /**
     * This is the same list reference the adapter binds from, so a click position maps to the item
     * shown in that row.
     */
    List<AppItem> items;

    public MoreAppViewHolder(View itemView, List<AppItem> items) {
        super(itemView);
        itemView.setOnClickListener(this);
        context = itemView.getContext();
        this.items = items;
        nameView = (TextView) itemView.findViewById(R.id.country_name);
        iconView = (ImageView) itemView.findViewById(R.id.imageView1);

    }

    @Override
    public void onClick(View view) {
        // The position is read at click time rather than at construction, so a recycled holder
        // resolves to the item it currently shows.
        Uri uri = Uri.parse(items.get(getAdapterPosition()).getLink());

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context,
                    " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }
}
