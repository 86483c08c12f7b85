/*
 * Lists SortModel contacts under letter headers and lets the user pick at most 11 of them. The
 * headers come from the SectionIndexer methods: a row shows its sort letter only when it is the
 * first row whose letter matches. Each pick is recorded twice, as the selected flag on the model
 * and as an entry in the static sortModelList, which every instance of this adapter shares. Each
 * pick or unpick reports the new count to the OnItemChooseListener and refreshes the list, so the
 * listener must be set before any row is tapped.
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
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.SortModel;

import java.util.ArrayList;
import java.util.List;

public class InvitationSortAdapter extends BaseAdapter implements SectionIndexer{
    private List<SortModel> list = null;
    private Context mContext;
    /**
     * The list is created on the first construction and is never reset in this class, so earlier
     * picks are still there when a new adapter is built.
     */
    public static List<SortModel> sortModelList;
    private OnItemChooseListener listener;
    private static final String TAG="SortAdapter";
    /**
     * Every getView call sets this to the holder it just bound, and btClick reads it to compare
     * the id of the clicked view.
     */
    private InvitationSortAdapter.ViewHolder viewHolder;


    public InvitationSortAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        this.list = list;
        if(sortModelList == null){
            sortModelList = new ArrayList<>();
        }
    }
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     * @param list
     */
    public void updateListView(List<SortModel> list){
        this.list = list;
        notifyDataSetChanged();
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

    public View getView(final int position, View view, ViewGroup arg2) {
        viewHolder = null;
        final SortModel mContent = list.get(position);
        if (view == null) {
            viewHolder = new InvitationSortAdapter.ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_remindwho, null);
            viewHolder.iv_selected = (ImageView) view.findViewById(R.id.iv_selected);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_nickname);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
            viewHolder.iv_photo = (SimpleDraweeView)view.findViewById(R.id.iv_photo);
            view.setTag(viewHolder);
        } else {
            viewHolder = (InvitationSortAdapter.ViewHolder) view.getTag();
        }

        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);                //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        // Example: with sort letters A, A, B at positions 0 to 2, position 2 has section 66 ('B'),
        // and getPositionForSection(66) returns 2, so the B header shows on row 2. Position 1 has
        // section 65, whose first row is 0, so its header is hidden.
        if(position == getPositionForSection(section)){
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        }else{
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        SortModel mContent1 = list.get(position);

        viewHolder.tvTitle.setText(mContent1.getName());
        // The photo URI string is kept in the view's tag, so a recycled row that shows the same
        // photo does not ask for it to load again.
        if (!mContent1.getPhotoUrl().toString().equals(viewHolder.iv_photo.getTag())) {
            viewHolder.iv_photo.setImageURI(mContent1.getPhotoUrl());
            viewHolder.iv_photo.setTag(mContent1.getPhotoUrl().toString());
        }
        viewHolder.rl_item.setOnClickListener(new InvitationSortAdapter.btClick(position));

        // The check icon is redrawn from the model's flag on each bind, so it follows the model
        // rather than the recycled view.
        if (mContent.getSelected()) {
            viewHolder.iv_selected.setImageResource(R.mipmap.be_selected_remind);
        } else {
            viewHolder.iv_selected.setImageResource(R.mipmap.no_selected_remind);
        }

        return view;

    }

    class btClick implements View.OnClickListener{
        private int position;
        public btClick(int position){
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            int id = v.getId();
            SortModel Content = list.get(position);
            Log.i(TAG, "onClick: " + Content.getName());
            if ( id == viewHolder.rl_item.getId()) {
                if (!list.get(position).getSelected()) {
                    // With 11 contacts already picked, a further pick shows the limit toast and
                    // changes nothing; for example, the 12th tap is refused.
                    if( sortModelList.size() >= 11){
                        Toast.makeText(mContext,mContext.getResources().getText(R.string.tv_reached_upper_limit),Toast.LENGTH_SHORT).show();
                        return;
                    }
                    sortModelList.add(list.get(position));
                    list.get(position).setSelected(true);
                    listener.onChoose(sortModelList.size());
                    viewHolder.iv_selected.setImageResource(R.mipmap.no_selected_remind);
                   Content.setSelected(true);
                } else if (list.get(position).getSelected()) {

                    if (sortModelList.size() == 1) {
                        sortModelList.clear();
                    } else {
                        for (int i = 0; i < sortModelList.size(); i++) {
                            // Removal matches on id rather than on object identity, so the entry
                            // is dropped even when sortModelList holds a different instance for
                            // the same contact.
                            if (sortModelList.get(i).getId() == list.get(position).getId()) {
                                sortModelList.remove(i);
                            }
                        }
                    }
                    list.get(position).setSelected(false);
                    listener.onChoose(sortModelList.size());
                    viewHolder.iv_selected.setImageResource(R.mipmap.be_selected_remind);
                    Content.setSelected(false);
                }


            // Every tap ends with a full refresh, and getView then resets all the check icons from
            // the models' selected flags.
            notifyDataSetChanged();
        }}
    }


    public final class ViewHolder {
        public TextView tvLetter;
        public TextView tvTitle;
        public ImageView iv_selected;
        public RelativeLayout rl_item ;
        public SimpleDraweeView iv_photo;
    }
        @Override
        public int getSectionForPosition(int position) {
            // Returns the first sort character as the section number; for example, "B" gives 66.
            // An empty sort string throws StringIndexOutOfBoundsException.
            char first = list.get(position).getSortLetters().charAt(0);
            return first;
        }

    @Override
    public int getPositionForSection(int section) {
        // Scans the rows in order for the first one whose upper-cased first sort character equals
        // the section. It returns -1 when no row matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }


    private String getAlpha(String str) {
        // Returns the upper-case first character after trimming, or "#" when that character is not
        // A to Z; for example, " bob" gives "B" and "3d" gives "#". A blank or empty string
        // throws.
        String sortStr = str.trim().substring(0, 1).toUpperCase();

//        判断首字母是否为字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        // No section objects are returned, so a widget that shows section labels from this indexer
        // has none to show.
        return null;
    }

    /**
     * Receives the number of picked contacts after each successful pick or unpick.
     */
    public interface OnItemChooseListener {
        void onChoose(int size);
    }

    public void setOnItemChooseListener(OnItemChooseListener listener) {
        this.listener = listener;
    }
}
