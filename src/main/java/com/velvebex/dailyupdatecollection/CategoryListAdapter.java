/*
 * Binds each Category to a row of R.layout.icon_category: the name goes into the text view with
 * the app typeface, and Glide loads the icon URL into the image view.
 */
package com.velvebex.dailyupdatecollection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * Rows of the GIF and DP categories it is given, each with its name and icon.
 */
public class CategoryListAdapter extends ArrayAdapter<Category> {

    public CategoryListAdapter(Context context, ArrayList<Category> items) {
        super(context, R.layout.icon_category, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list offers one, so the text and the image are set
        // again on every call to overwrite the old row's contents.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.icon_category, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.item);
        title.setText(getItem(position).getName());
        title.setTypeface(AppConfig.typeface);
        // DiskCacheStrategy.SOURCE keeps the downloaded icon on disk, so a row scrolled back into
        // view can load it from there; the 200 ms cross-fade covers the swap.
        Glide.with(convertView.getContext()).load(getItem(position).getIcon()).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade(200).into((ImageView) convertView.findViewById(R.id.icon));
        return convertView;
    }
}
