/*
 * Lists the user's collected posts and lets each row toggle its bookmark. A non-null getId marks a
 * row as bookmarked and holds the bookmark id. Tapping the row's collection area sends that id to
 * getCollectionDel, or the row's content id to getCollectionAdd when the id is null. On a status 0
 * response the bean's id is set to the returned bookmark or to null, and the holder's icon is
 * switched, so later binds and taps follow the new state.
 */
package com.galvoto.lightning.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.BookMarkBean;
import com.galvoto.lightning.model.MyCollectionBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.DateUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectionAdapter extends BaseAdapter {

    private Activity activity;//上下文
    /**
     * Last bookmark value read from any add or delete response; one field shared by all rows and
     * not used for binding.
     */
    private int bookmark;
    private static final String TAG = "MyCollectionAdapter";
    private List<MyCollectionBean> collectionList;

    public MyCollectionAdapter(Activity activity, List<MyCollectionBean> collectionList) {
        this.activity = activity;
        this.collectionList = collectionList;
    }

    @Override
    public int getCount() {
        return collectionList.size();
    }

    @Override
    public Object getItem(int position) {
        return collectionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up once per inflated row, and recycled rows take the cached
        // ViewHolder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.listview_item_mycollection, null);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_titletext = (TextView) convertView.findViewById(R.id.tv_titletext);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.iv_photo = (SimpleDraweeView) convertView.findViewById(R.id.iv_photo);
            holder.iv_collection = (ImageView) convertView.findViewById(R.id.iv_collection);
            holder.rl_collection = (RelativeLayout) convertView.findViewById(R.id.rl_collection);
            holder.iv_photoimage = (SimpleDraweeView) convertView.findViewById(R.id.iv_photoimage);

            convertView.setTag(holder);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.iv_photo.setImageURI(collectionList.get(position).getPhotoUrl());
        // Visibility is reset in both branches because rows are recycled.
        if(collectionList.get(position).getImageUrl() == null){
            holder.iv_photoimage.setVisibility(View.GONE);
        }else{
            holder.iv_photoimage.setVisibility(View.VISIBLE);
            holder.iv_photoimage.setImageURI(collectionList.get(position).getImageUrl());
        }


        holder.tv_nickname.setText(collectionList.get(position).getNickName());
        // The icon mirrors the bookmark state held in getId.
        if(collectionList.get(position).getId()!=null){
            holder.iv_collection.setImageResource(R.mipmap.collection_sel_details);
        }else {
            holder.iv_collection.setImageResource(R.mipmap.ic_dis_myfavorites);
        }
        String date = DateUtils.getDate(activity, collectionList.get(position).getDate());
        holder.tv_date.setText(date);
        // A null title hides both the title and its type label, and clears the title text.
        if(collectionList.get(position).getTitle()==null){
            holder.tv_titletext.setText("");
            holder.tv_titletext.setVisibility(View.GONE);
            holder.tv_type.setVisibility(View.GONE);
        }else {
            holder.tv_type.setVisibility(View.VISIBLE);
            holder.tv_titletext.setVisibility(View.VISIBLE);
            holder.tv_titletext.setText(collectionList.get(position).getTitle());
        }
        // Falls back to getBodySimple when the full body is null.
        if(collectionList.get(position).getBody()==null){
            holder.tv_content.setText(collectionList.get(position).getBodySimple());
        }else {
            holder.tv_content.setText(collectionList.get(position).getBody());
        }
        iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
        // The listener keeps this holder so the response can change its icon directly.
        holder.rl_collection.setOnClickListener(new MyClickListener(position, holder));



        return convertView;
    }

    private class MyClickListener implements View.OnClickListener {

        private int position;
        private ViewHolder holder;

        public MyClickListener(int position, ViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }


        @Override
        public void onClick(View v) {
            // When the id is null and the content id is "17", this sends {"Id":17} to
            // getCollectionAdd. A returned bookmark of 5 sets the id to "5", so the next tap sends
            // {"Id":5} to getCollectionDel. Both ids are held as strings and parsed to int for the
            // request body.
            try {
                JSONObject jsonObject = new JSONObject();
                if(collectionList.get(position).getId()!=null){
                    jsonObject.put("Id", Integer.parseInt(collectionList.get(position).getId()));
                    initRequestDataPost(jsonObject,2, position,holder);
                }else {
                    jsonObject.put("Id", Integer.parseInt(collectionList.get(position).getContentId()));
                    initRequestDataPost(jsonObject,1, position,holder);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Type 1 adds and type 2 deletes; any other value sends nothing. Non-zero statuses leave the
     * bean and the icon unchanged.
     */
    private void initRequestDataPost(JSONObject body, int type, final int index, final ViewHolder holder) {
        switch (type){
            case 1:
                RetrofitHelper.getInstance().getCollectionAdd(true ,body, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int status, String error) {
                        if (status == 0) {
                            // The result is cast to BookMarkBean, and its bookmark, stored as a
                            // string, becomes the row's id.
                            BookMarkBean result = (BookMarkBean) resultBean.getResult();
                            bookmark = result.getBookmark();
                            collectionList.get(index).setId(String.valueOf(bookmark));
                            holder.iv_collection.setImageResource(R.mipmap.collection_sel_details);
                        }
                    }
                });
                break;
            case 2:
                RetrofitHelper.getInstance().getCollectionDel(true ,body,new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int status, String error) {
                        if (status == 0) {
                            //响应正常
                            BookMarkBean result = (BookMarkBean) resultBean.getResult();
                            bookmark = result.getBookmark();
                            // Clearing the id marks the row as not bookmarked, so the next tap
                            // adds it again by content id.
                            collectionList.get(index).setId(null);
                            holder.iv_collection.setImageResource(R.mipmap.ic_dis_myfavorites);

                        }
                    }
                });
                break;
        }

    }


    private ImageView iv_photo;

    /**
     * Holds a row's child views; it is stored as the row view's tag so recycled rows skip the
     * findViewById calls.
     */
    private class ViewHolder {

        private TextView tv_nickname;//昵称
        private TextView tv_date;//日期
        private TextView tv_type;//类型
        private TextView tv_titletext;//标题内容
        private TextView tv_content;//简介内容
        private SimpleDraweeView iv_photo;//头像
        private ImageView iv_collection;//收藏标志
        private RelativeLayout rl_collection;//整个item
        private SimpleDraweeView iv_photoimage;//图片
    }
}
