/*
 * Shows a grid of medals from parallel string lists of titles, earned icons, unearned icons and
 * ids, all indexed by position, plus two more parallel lists of earned ids and earn times. Binding
 * a cell scans the earned ids for the cell's id; a match shows the earned icon and a formatted
 * earn time, otherwise the unearned icon with the time hidden. Each item view carries its medal id
 * as its tag, and taps reach the adapter's onClick, which passes the view and that id to the
 * registered listener.
 */
package com.galvoto.lightning.adapter;

import android.app.Activity;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galvoto.lightning.R;

import java.util.List;

public class MedalAdapter extends RecyclerView.Adapter<MedalAdapter.ViewHolder> implements View.OnClickListener {
    public String[] datas;
    private LayoutInflater inflater;
    public int[] image;
    /**
     * Scratch values written by the scan in onBindViewHolder; after a match they hold that earned
     * entry's id, date part and time part.
     */
    private int getid;
    private String getDates;
    private String getTime;
    private static final String TAG = "MedalAdapter";
    private Activity activity;
    private List<String> titltList;
    private List<String> icon;
    private List<String> icon_off;
    private List<String> get;
    private List<String> id;
    private List<String> getDate;
    //1、声明接口
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public MedalAdapter(Activity activity, List<String> titltList, List<String> icon,List<String> icon_off,List<String> get,List<String> id,List<String> getDate) {
        this.activity = activity;
        this.titltList = titltList;
        this.icon = icon;
        this.icon_off = icon_off;
        this.get = get;
        this.id = id;
        this.getDate = getDate;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //3、响应点击事件，将事件交给监听者处理，参数是被点击的View和它的tag
            mOnItemClickListener.onItemClick(v, (String) v.getTag());
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The tag carries the medal id for onClick, which casts it back to String.
        holder.itemView.setTag(id.get(position));
        holder.mTextView.setText(titltList.get(position));

        Log.i(TAG, "id"+"\t"+   id.get(position));

        // Ids are compared as parsed integers, so both lists must hold numeric strings or parseInt
        // throws NumberFormatException.
        int idInt = Integer.parseInt(id.get(position));
        boolean isget = false;
        // The loop stops at the first match, leaving getDates and getTime from that entry; with no
        // match isget ends false.
        for(int i=0;i<get.size();i++){
            getid = Integer.parseInt(get.get(i));
            // Each getDate entry needs at least 16 characters: characters 0 to 9 are read as a
            // YYYY-MM-DD date and 11 to 15 as an hh:mm time.
            getDates = getDate.get(i).substring(0,10);
            getTime = getDate.get(i).substring(11,16);
                if (getid == idInt) {
                    isget = true;
                } else {
                    isget = false;
                }
            if (isget == true){
                break;
            }
        }
        if(isget == true){
            setFrescoLocalImage(holder.iv_imageshow,icon.get(position));
            holder.tv_date.setVisibility(View.VISIBLE);
            // Leading zeros are dropped from month and day: a month "03/" becomes "3/" via
            // substring(1,3) and a day "07" becomes "7", giving text like YYYY/3/7 hh:mm.
            String year = getDates.substring(0,4)+"/";
            String month = getDates.substring(5,7)+"/";
            if (month.startsWith("0")){
                month = month.substring(1,3);
            }
            String date = getDates.substring(8,10);
            if (date.startsWith("0")){
                date = date.substring(1,2);
            }
            holder.tv_date.setText(year+month+date+" "+getTime);
        }else{
            setFrescoLocalImage(holder.iv_imageshow,icon_off.get(position));
            // INVISIBLE rather than GONE keeps the date's space, so earned and unearned cells stay
            // the same height.
            holder.tv_date.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 加载本地资源的通用方法
     *
     * @param draweeView
     * @param resId
     */
    public static void setFrescoLocalImage(SimpleDraweeView draweeView, String resId) {
        // resId is any URI string; passing the view's current controller lets Fresco reuse it for
        // the new request.
        Uri uri = Uri.parse(resId);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setCallerContext(null)
                .setOldController(draweeView.getController())
                .setImageRequest(request)
                .build();
        draweeView.setController(controller);
    }


    @Override
    public int getItemCount() {
        // The count comes from titltList alone, so every other per-position list must be at least
        // as long.
        return titltList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_accomplishments_gridview_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One adapter instance is the click listener for every item view it creates.
        view.setOnClickListener(this);
        return holder;
    }

    /**
     * 4、创建ViewHolder
     */

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public SimpleDraweeView iv_imageshow;
        public TextView tv_date;
        private LinearLayout ll_medal;

        public ViewHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.mTextView);
            iv_imageshow = (SimpleDraweeView) view.findViewById(R.id.iv_image_show);
            tv_date = (TextView)view.findViewById(R.id.tv_date);
            ll_medal = (LinearLayout)view.findViewById(R.id.ll_medal);
        }
    }

    /**
     * 5、setter方法
     */

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
