/*
 * Shows the stickers of one category in a grid. The constructor reads every image_url of that
 * category from the ref_water_mark_item table into memory and closes the cursor and the database;
 * the grid then loads each URL through Fresco. The data is fixed at construction, so showing
 * another category needs a new adapter.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.db.MyDataBaseOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the stickers of one sticker library (category): the image of every
 * ref_water_mark_item row of that category.
 */
public class MgvStickerItemAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> listUrl = new ArrayList<>();

    /**
     * The database query runs on the calling thread during construction.
     */
    public MgvStickerItemAdapter(Context mContext, int categoryId) {
        inflater = LayoutInflater.from(mContext);
        SQLiteDatabase db = new MyDataBaseOpenHelper(mContext, MyDataBaseOpenHelper.DATABASE_VERSION).getReadableDatabase();
        // The category id is bound to the ? placeholder as a string rather than joined into the
        // SQL text.
        Cursor cursor = db.rawQuery("select image_url from ref_water_mark_item where category_id=?", new String[]{String.valueOf(categoryId)});
        // A category with no rows leaves the list empty and the grid blank.
        while (cursor.moveToNext()) {
            listUrl.add(cursor.getString(0));
        }
        // Closing both here is possible because every URL has already been copied into listUrl.
        cursor.close();
        db.close();
    }

    @Override
    public int getCount() {
        return listUrl.size();
    }

    @Override
    public Object getItem(int position) {
        return listUrl.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_sticker_picture, null);
        }
        SimpleDraweeView iv_sticker = (SimpleDraweeView) view.findViewById(R.id.iv_sticker);
        iv_sticker.setImageURI(listUrl.get(position));
        return view;
    }
}
