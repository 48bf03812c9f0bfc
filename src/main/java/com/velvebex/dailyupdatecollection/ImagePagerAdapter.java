/*
 * Supplies ViewPager pages, one per GifItem URL. Each page is an inflated item_pager_image whose
 * ImageView Glide fills with an animated GIF. instantiateItem returns the page's root view as its
 * key, isViewFromObject compares a view with that key, and destroyItem removes the page by the
 * same object.
 */
package com.velvebex.dailyupdatecollection;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Pager over GIF pages. The page count is passed in separately from items and must not exceed
 * items.size(), or get(position) throws.
 */
public class ImagePagerAdapter extends PagerAdapter
{
    Context context;
    LayoutInflater inflater;
    private int count;
    private ArrayList<GifItem> items;

    public ImagePagerAdapter(Context context, ArrayList<GifItem> items, int count)
    {
        this.context = context;
        this.items = items;
        this.count = count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without attaching, because the view is added to the container by hand just
        // below.
        View itemView = inflater.inflate(R.layout.item_pager_image, container,
                false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.image);

        // asGif requests an animated GIF decode. SOURCE keeps the downloaded file on disk, so
        // revisiting a page can load it from there.
        Glide.with(context)
                .load(items.get(position).getUrl())
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade(200)
                .into(imageView);

        ((ViewPager) container).addView(itemView);

        // The pager passes this view back as object to isViewFromObject and destroyItem.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Casting to RelativeLayout assumes the root of item_pager_image is a RelativeLayout.
        // isViewFromObject makes the same assumption.
        RelativeLayout relativeLayout = (RelativeLayout) object;
        ((ViewPager) container).removeView((relativeLayout));
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == ((RelativeLayout) object);
    }

    @Override
    public int getCount()
    {
        // The pager asks only for positions 0 to count - 1.
        return count;
    }
}
