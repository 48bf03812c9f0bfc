package com.velvebex.dailyupdatecollection;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row count and names come from the static StatusActivity.languages. That list has to be filled
 * before the adapter is asked for rows. Click handling lives in CategoryViewHolder.
 */
public class CategoryAdapter extends RecyclerView.Adapter
{
    @Override
    public int getItemCount()
    {
        return StatusActivity.languages.size();
    }

    private Context context;

    public CategoryAdapter(Context context)
    {
        this.context = context;
    }

    public CategoryViewHolder createCategoryViewHolder(ViewGroup viewGroup, int i)
    {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.icon_laung, null);
        return new CategoryViewHolder(layoutView);
    }

    public void bindCategoryViewHolder(CategoryViewHolder categoryViewHolder, int i)
    {
        categoryViewHolder.statusNameView.setText(StatusActivity.languages.get(i).getName());
        categoryViewHolder.statusNameView.setTypeface(AppConfig.typeface);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        return createCategoryViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        // The cast holds because onCreateViewHolder only ever returns CategoryViewHolder.
        bindCategoryViewHolder((CategoryViewHolder)viewHolder, i);
    }
}
