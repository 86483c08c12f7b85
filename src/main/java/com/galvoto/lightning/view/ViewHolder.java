package com.galvoto.lightning.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one row of a CommonAdapter: the row's view and the position it shows.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final View convertView;
    private int position;

    private ViewHolder(View itemView, int position) {
        super(itemView);
        convertView = itemView;
        this.position = position;
        itemView.setTag(this);
    }

    /**
     * The holder of convertView when there is one, else a new row inflated from layoutId into
     * parent's layout parameters; either way it shows position.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return new ViewHolder(itemView, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    public void updatePosition(int position) {
        this.position = position;
    }
}
