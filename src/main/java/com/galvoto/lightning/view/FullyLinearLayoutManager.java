package com.galvoto.lightning.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Linear layout manager for a list inside a scroll view: the list is as long as all its items
 * (RecyclerView measures every item when its own size is open), and the scroll view scrolls it.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
