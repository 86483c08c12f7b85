/*
 * Lists CountryCodeBean entries in a ListView and shows a letter header above each row that starts
 * a new letter group. Each row takes the char value of its first sort letter as its section, then
 * scans for the first row whose upper-cased first letter has that value; only that row shows the
 * header. The list is expected to be sorted already by sort letter, and every sort letter must be
 * non-empty because charAt(0) is read without a check.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.CountryCodeBean;

import java.util.List;

/**
 * Alphabetical list of countries with their dialling codes ("Name+86"), with a letter header
 * above the first country of each letter.
 */
public class CountryCodeAdapter extends BaseAdapter implements SectionIndexer {
    private List<CountryCodeBean> list = null;
    private Context mContext;

    public CountryCodeAdapter(Context mContext, List<CountryCodeBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * The list passed to the constructor must be non-null; its size is read directly.
     */
    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        CountryCodeBean mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_country_code, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_country_name);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // 根据position(位置)获取数据的首字母Char value
        int section = getSectionForPosition(position);
        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // Example: for rows A, A, B, position 2 has section 'B' = 66, and the scan first finds
            // 66 at row 2, so the header "B" shows. Position 1 finds 65 at row 0, so its header is
            // hidden.
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            // Hiding is needed because a reused view may still show the header of the row it held
            // before, and GONE frees the space the header took.
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(mContent.getName());
        return view;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // The char is widened to int, so 'C' gives 67.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // This is a linear scan, so each getView call can cost up to getCount steps; a letter that
        // no row starts with returns -1.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    public Object[] getSections() {
        // No section labels are given; sections are used only through the two position methods
        // above.
        return null;
    }

    final static class ViewHolder {
        TextView tvTitle;
        TextView tvLetter;
    }
}
