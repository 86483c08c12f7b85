/*
 * Lists selectable contacts under letter headers, each row showing a nickname, an avatar and a
 * selected or unselected icon. Selection per position lives in three places that the click handler
 * keeps in step: the isChecked map, the names array holding chosen names with null for the rest,
 * and the model's selected flag. getView reads that flag to draw the icon. A row shows its sort
 * letter as a header only when it is the first position whose letter matches. updateListView swaps
 * the list and redraws.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.SortModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表适配器
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private List<SortModel> list = null;
    private Context mContext;
    public Map<Integer, Boolean> isChecked;
    /**
     * Holds the holder of the row bound most recently; getView overwrites it and btClick reads a
     * row id from it.
     */
    private ViewHolder viewHolder;
    public String[] names;
    private static final String TAG = "SortAdapter";

    public SortAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        this.list = list;
        // names and isChecked are sized to the list given here, with one slot per position, all
        // starting unselected.
        names = new String[list.size()];
        init();
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private void init() {
        isChecked = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            isChecked.put(i, false);
        }
    }

    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public String[] getName() {
        return names;
    }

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
        viewHolder = null;
        SortModel mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_remindwho, null);
            viewHolder.iv_selected = (ImageView) view.findViewById(R.id.iv_selected);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_nickname);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
            viewHolder.iv_photo = (SimpleDraweeView) view.findViewById(R.id.iv_photo);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // 根据position(位置)获取数据的首字母Char value
        int section = getSectionForPosition(position);
        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // With letters A, A, B, positions 0 and 2 are the first of their letters and show a
            // header, while position 1 finds first position 0 and hides it. Only the first row of
            // a letter gets a header, so rows sharing a letter must be adjacent to sit under it.
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        SortModel mSortModel = list.get(position);

        viewHolder.tvTitle.setText(mSortModel.getName());
        // 头像地址与当前缓存的tag不同时才重新加载
        if (!mSortModel.getPhotoUrl().equals(viewHolder.iv_photo.getTag())) {
            viewHolder.iv_photo.setImageURI(mSortModel.getPhotoUrl());
            viewHolder.iv_photo.setTag(mSortModel.getPhotoUrl());
        }

        viewHolder.rl_item.setOnClickListener(new btClick(position));
        // The icon comes from the model's flag, so after a click calls notifyDataSetChanged, this
        // line decides what the row finally shows.
        if (mContent.getSelected()) {
            viewHolder.iv_selected.setImageResource(R.mipmap.be_selected_remind);
        } else {
            viewHolder.iv_selected.setImageResource(R.mipmap.no_selected_remind);
        }
        return view;
    }

    class btClick implements View.OnClickListener {
        private int position;

        public btClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            SortModel mContent = list.get(position);
            Log.i(TAG, "onClick: " + mContent.getName());
            // Every row inflates the same layout, so any row's rl_item id equals the one read from
            // the shared holder.
            if (id == viewHolder.rl_item.getId()) {
                // 没有选中
                if (!isChecked.get(position)) {
                    Log.i(TAG, "onClick: 点击未选中" + position);
                    // Selecting stores the name at the row's position and deselecting puts null
                    // back, so getName returns an array with null in every unselected slot.
                    names[position] = mContent.getName();
                    isChecked.put(position, true);
                    viewHolder.iv_selected.setImageResource(R.mipmap.no_selected_remind);
                    mContent.setSelected(true);
                    // 选中了
                } else if (isChecked.get(position)) {
                    Log.i(TAG, "onClick: 点击被选中" + position);
                    names[position] = null;
                    isChecked.put(position, false);
                    viewHolder.iv_selected.setImageResource(R.mipmap.be_selected_remind);
                    mContent.setSelected(false);
                }
                notifyDataSetChanged();
            }
            for (int i = 0; i < names.length; i++) {
                Log.i(TAG, "onClick: " + names[i]);
            }
        }
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the raw first char as an int, e.g. "B" gives 66; an empty sort string makes
        // charAt throw.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            // Scans from the top, so its cost grows with the list and getView runs one scan per
            // row; it returns -1 when no row's upper-cased first char equals the section.
            String sortStr = list.get(i).getSortLetters().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        // Trims the string, takes its first character and upper-cases it: " bob" gives "B", and a
        // name starting with a non-Latin character gives "#". An empty or blank string makes
        // substring throw.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @SuppressWarnings("unused")
    public Object[] getSections() {
        return null;
    }

    final public class ViewHolder {
        public TextView tvTitle;
        public TextView tvLetter;
        public ImageView iv_selected;
        public RelativeLayout rl_item;
        public SimpleDraweeView iv_photo;
    }
}
