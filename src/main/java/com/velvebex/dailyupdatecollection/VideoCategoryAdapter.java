/*
 * Fills a list or grid with video categories, each row showing a name and an icon loaded by Glide.
 * getView reuses rows through a VideoCategoryHolder stored as the view's tag. Names and icons are
 * read from VideoStartActivity.categories by position, not from the items list the ArrayAdapter
 * counts. That static list must therefore hold at least as many entries as items.
 */
package com.velvebex.dailyupdatecollection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class VideoCategoryAdapter extends ArrayAdapter<Category> {

    LayoutInflater inflater;
    int layoutId;
    ArrayList<Category> items;
    /**
     * Holds the holder of the row that getView is handling; it is shared across rows, so it only
     * has meaning within one call.
     */
    VideoCategoryHolder holder;

    static class VideoCategoryHolder {
        public ImageView icon;
        public TextView title;
    }

    public VideoCategoryAdapter(Context context, int resource, ArrayList<Category> items) {
        super(context, resource, items);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutId = resource;
        this.items = items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder is inflated and tagged only when no recycled view is passed. Otherwise the
        // tag is cast back, which requires every recycled view to come from this adapter.
        if (convertView == null) {
            this.holder = new VideoCategoryHolder();
            convertView = this.inflater.inflate(this.layoutId, null);
            this.holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            this.holder.title = (TextView) convertView.findViewById(R.id.item);
            convertView.setTag(holder);
        } else {
            this.holder = (VideoCategoryHolder) convertView.getTag();
        }

        this.holder.title.setText(VideoStartActivity.categories.get(position).getName());
        this.holder.title.setTypeface(AppConfig.typeface);
        // The icon value is handed to Glide, which caches the original on disk and fades it in
        // over 200 ms.
        Glide.with(convertView.getContext()).load(VideoStartActivity.categories.get(position).getIcon()).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade(200).into(this.holder.icon);

        return convertView;
    }
}
