/*
 * Feeds a list of AppItem objects to a RecyclerView, one icon_startmoreapp row each.
 * onCreateViewHolder delegates to createMoreAppHolder, which inflates a row and gives every holder
 * the same list reference so that clicks resolve against it. onBindViewHolder casts to
 * MoreAppViewHolder and sets the name, the shared typeface and the icon resource by position.
 */
package com.velvebex.dailyupdatecollection;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MoreAppsAdapter extends RecyclerView.Adapter {

    private List<AppItem> items;
    private Context context;

    public MoreAppsAdapter(Context context, List<AppItem> items) {
        this.items = items;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so changes to the list show up only after the
        // RecyclerView is notified.
        return items.size();
    }


    public MoreAppViewHolder createMoreAppHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.icon_startmoreapp, null);
        return new MoreAppViewHolder(view, items);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindMoreAppHolder((MoreAppViewHolder) viewHolder, i);
    }

    public void bindMoreAppHolder(MoreAppViewHolder holder, int position) {
        holder.nameView.setText(items.get(position).getName());
        holder.nameView.setTypeface(AppConfig.typeface);
        holder.iconView.setImageResource(items.get(position).getIcon());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createMoreAppHolder(viewGroup, type);
    }
}
