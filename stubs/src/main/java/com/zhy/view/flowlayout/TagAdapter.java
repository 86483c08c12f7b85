// Stand-in for the hongyang flowlayout library (com.zhy.view.flowlayout), which no registry serves. Makes the tag views of a TagFlowLayout.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> data;
    private TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }

    /** The data changed: the layout makes its tag views again (shrunk name of notifyDataChanged). */
    public void c() {
        if (layout != null) layout.setAdapter(this);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
