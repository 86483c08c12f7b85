/*
 * Binds a list of nearby users to list rows. Each row shows an avatar loaded through Fresco, a
 * nickname, the distance from the viewer's own coordinates, a follow button whose look depends on
 * the follow and fan flags, and up to three content thumbnails loaded through Glide. Row views are
 * inflated once and reused through a ViewHolder kept in the view's tag. Tapping the avatar opens
 * either the viewer's own page or another user's page. Tapping the follow button posts a follow or
 * unfollow request; when the reply has state 0, the bean's flag is flipped and the list is
 * redrawn. Tapping a thumbnail looks the content up before the detail screen is opened.
 */
package com.galvoto.lightning.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.DetailActivity;
import com.galvoto.lightning.activity.HisActivity3;
import com.galvoto.lightning.activity.MyActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.NearPeopleBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.DecimalFormatLanguageUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearPeopleAdapter extends BaseAdapter {
    private static final String TAG = "AddFriendAdapter";
    private Activity activity;
    /**
     * Backing list, held by reference, so follow flags changed in request callbacks are written
     * straight into the caller's list.
     */
    private List<NearPeopleBean> recommandList;
    /**
     * Avatar size in pixels, read again each time a new row is inflated; every row inflates the
     * same layout. Only the width reaches ResizeOptions, where it is used for both sides.
     */
    private int iv_userimage_width;
    private int iv_userimage_height;
    private int imageWidth;
    private int imageHeight;
    private List<NearPeopleBean.ContentBean> maps;
    /**
     * Content list of the row currently being bound; it is reassigned on every bind, so it only
     * means something during that getView call.
     */
    private List<NearPeopleBean.ContentBean> map;
    /**
     * Viewer's own coordinates, fixed at construction; every row's distance is measured from this
     * point.
     */
    private LatLng myLatLng;

    public NearPeopleAdapter(Activity activity, List<NearPeopleBean> recommandList, LatLng myLatLng) {
        this.activity = activity;
        this.recommandList = recommandList;
        this.myLatLng = myLatLng;//我的经纬度
    }

    @Override
    public int getCount() {
        // Row count is the backing list size; a null list throws here.
        return recommandList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_addfriend, null);
            holder.iv_userimage = (SimpleDraweeView) convertView.findViewById(R.id.iv_userimage);
            // Layout params hold real pixel sizes only when the item layout gives fixed
            // dimensions; MATCH_PARENT or WRAP_CONTENT come back as the negative constants -1 and
            // -2.
            iv_userimage_width = holder.iv_userimage.getLayoutParams().width;
            iv_userimage_height = holder.iv_userimage.getLayoutParams().height;
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tv_individuality_signature = (TextView) convertView.findViewById(R.id.tv_individuality_signature);
            holder.iv_addfriend_follow = (ImageView) convertView.findViewById(R.id.iv_addfriend_follow);
            holder.tv_addfriend_follow = (TextView) convertView.findViewById(R.id.tv_addfriend_follow);
            holder.iv_image_left = (ImageView) convertView.findViewById(R.id.iv_image_left);
            holder.iv_image_center = (ImageView) convertView.findViewById(R.id.iv_image_center);
            holder.iv_image_right = (ImageView) convertView.findViewById(R.id.iv_image_right);
            holder.views = null;
            // Slot order left, center, right, so in the thumbnail loop content item i goes to slot
            // i.
            holder.views = new ImageView[]{holder.iv_image_left, holder.iv_image_center, holder.iv_image_right};
            holder.ll_imagelist = (LinearLayout) convertView.findViewById(R.id.ll_imagelist);
            imageWidth = holder.iv_image_right.getLayoutParams().width;
            imageHeight = holder.iv_image_right.getLayoutParams().height;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Thumbnail slots: one or two items leave the unused slots INVISIBLE rather than GONE, so
        // filled slots keep their left-to-right places. Three or more fill every slot. An empty
        // list hides the whole strip with GONE.
        if (recommandList.get(position).getContent().size() > 0) {
            holder.ll_imagelist.setVisibility(View.VISIBLE);
            map = recommandList.get(position).getContent();
            // The loop runs over the three slots, and exactly one size branch matches on each
            // pass. With five items, only items 0 to 2 are shown.
            for (int i = 0; i < 3; i++) {
                if (map.size() == 1) {
                    if (i < 1) {
                        holder.views[i].setVisibility(View.VISIBLE);
                        Glide.with(activity)
                                .load(map.get(i).getImageUrl())
                                .asBitmap()
                                .fitCenter()
                                .placeholder(R.mipmap.iv_center_image)
                                .into(holder.views[i]);
                        // The listener captures the content id at bind time, not the row position.
                        holder.views[i].setOnClickListener(new MyDetailListener(map.get(i).getId()));
                    } else {
                        holder.views[i].setVisibility(View.INVISIBLE);
                    }
                }
                if (map.size() == 2) {
                    if (i < 2) {
                        holder.views[i].setVisibility(View.VISIBLE);
                        Glide.with(activity)
                                .load(map.get(i).getImageUrl())
                                .asBitmap()
                                .fitCenter()
                                .placeholder(R.mipmap.iv_center_image)
                                .into(holder.views[i]);
                        holder.views[i].setOnClickListener(new MyDetailListener(map.get(i).getId()));
                    } else {
                        holder.views[i].setVisibility(View.INVISIBLE);
                    }
                }
                if (map.size() >= 3) {
                    if (i < 3) {
                        holder.views[i].setVisibility(View.VISIBLE);
                        Glide.with(activity).load(map.get(i).getImageUrl()).asBitmap().fitCenter().placeholder(R.mipmap.iv_center_image).into(holder.views[i]);
                        holder.views[i].setOnClickListener(new MyDetailListener(map.get(i).getId()));
                    }
                }
            }
        } else {
            holder.ll_imagelist.setVisibility(View.GONE);
        }
        // Follow 0 shows the "follow" label in gray on the outlined background. Follow 1 with fan
        // 0 shows "following", and with fan 1 shows "friends"; both use white text on the filled
        // background. Any other combination changes nothing, so the button keeps what the reused
        // row last showed.
        int Fellowed = recommandList.get(position).getFollow();// 0未关注  1已经关注
        int fan = recommandList.get(position).getFan();
        switch (Fellowed) {
            case 0:
                holder.tv_addfriend_follow.setText(activity.getResources().getString(R.string.follow));
                holder.tv_addfriend_follow.setTextColor(Color.parseColor("#666666"));
                holder.iv_addfriend_follow.setImageResource(R.mipmap.bt_bg_gray_line);
                break;
            case 1:
                if (fan == 0) {
                    holder.tv_addfriend_follow.setText(activity.getResources().getString(R.string.following));
                    holder.tv_addfriend_follow.setTextColor(Color.parseColor("#ffffff"));
                    holder.iv_addfriend_follow.setImageResource(R.mipmap.bt_bg_gray);
                } else if (fan == 1) {
                    holder.tv_addfriend_follow.setText(activity.getResources().getString(R.string.friends));
                    holder.tv_addfriend_follow.setTextColor(Color.parseColor("#ffffff"));
                    holder.iv_addfriend_follow.setImageResource(R.mipmap.bt_bg_gray);
                }
                break;
        }
        //Fresco
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(recommandList.get(position).getPhotoUrl()))
                .setResizeOptions(new ResizeOptions(iv_userimage_width, iv_userimage_width)).build();
        // Passing the old controller lets Fresco reuse the drawee's existing controller when the
        // row is recycled. The request asks for the avatar to be decoded at the view's width on
        // both sides.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(holder.iv_userimage.getController()).setImageRequest(request).build();
        holder.iv_userimage.setController(controller);
        holder.tv_nickname.setText(recommandList.get(position).getNickName());

        // The row user's position, built from the bean's latitude and longitude.
        LatLng targetLatLng = new LatLng(recommandList.get(position).getLatitude(), recommandList.get(position).getLongitude());//获取准确的经纬度

        // This holds the straight-line distance in meters between the two points.
        float distanceMeters = AMapUtils.calculateLineDistance(myLatLng,targetLatLng);
        Log.i(TAG, "getView: " + distanceMeters);
        // Floor drops the fraction, e.g. 456.8 becomes 456.
        int lastDistance = (int) Math.floor(distanceMeters);//最终结果
        // Three distance buckets. Up to and including 100 m shows "<100m". Below 1000 m shows
        // whole meters, e.g. 456.8 shows "456m". From 1000 m upward shows kilometers, e.g. 1500.7
        // floors to 1500 and shows "1.50km".
        if(distanceMeters<=100){
            holder.tv_individuality_signature.setText("<"+100+"m");
        }else if (distanceMeters<1000){
            holder.tv_individuality_signature.setText(lastDistance+"m");
        }else {
            String distanceKm = formatKilometers(lastDistance);
            holder.tv_individuality_signature.setText(distanceKm+"km");
        }
        // Fresh listeners are attached on every bind, so a recycled row always carries its current
        // position. One class serves both views and tells them apart by view id.
        holder.iv_addfriend_follow.setOnClickListener(new MyListener(position));
        holder.iv_userimage.setOnClickListener(new MyListener(position));
        return convertView;
    }

    /**
     * Click handler tied to a row position. It reads the bean at click time, so it sees follow
     * changes made after the row was bound.
     */
    private class MyListener implements View.OnClickListener {
        private int position;

        public MyListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (recommandList.get(position).getContent() != null){
                // Kept only when the row's content list is non-null.
                maps = recommandList.get(position).getContent();
            }
            switch (v.getId()) {
                case R.id.iv_userimage:
                    // The viewer's id is read from the local "Profile" store and compared as a
                    // string with the tapped user's id. A match opens MyActivity; anyone else
                    // opens HisActivity3 with the id as the "Id" extra.
                    String Id = new UserDB(activity, "Profile").find("Id");
                    String LookId = String.valueOf(recommandList.get(position).getId());
                    if (Id.equals(LookId)) {
                        Intent intentMy = new Intent(activity, MyActivity.class);
                        activity.startActivity(intentMy);
                    } else {
                        Intent intentHis = new Intent(activity, HisActivity3.class);
                        intentHis.putExtra("Id", LookId);
                        activity.startActivity(intentHis);
                    }
                    break;
                case R.id.iv_addfriend_follow:
                    JSONObject jsonObject = new JSONObject();
                    int Fellowed = recommandList.get(position).getFollow();// 0未关注  1已经关注
                    try {
                        // The request body carries only the tapped user's id under "TargetId"; a
                        // JSONException is printed and the request is still sent.
                        jsonObject.put("TargetId", recommandList.get(position).getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Follow 0 sends an add request (type 0), and follow 1 sends a delete request
                    // (type 1). Any other value sends nothing.
                    switch (Fellowed) {
                        case 0:
                            Log.i(TAG, "加关注" + recommandList.get(position).getId());
                            initRequestDataPost(jsonObject, 0, position);
                            break;
                        case 1:
                            Log.i(TAG, "取消关注");
                            initRequestDataPost(jsonObject, 1, position);
                            break;
                    }
                    break;
            }
        }
    }

    /*关注、取消关注*/
    private void initRequestDataPost(JSONObject jsonObject, int type, final int position) {
        // The type picks the endpoint: 0 calls getAddFollow and 1 calls getDelFollow. On state 0
        // the local flag is set to its new value, and notifyDataSetChanged rebinds the rows so
        // getView redraws the button. Any other state leaves the list untouched.
        switch (type) {
            case 0:
                RetrofitHelper.getInstance().getAddFollow(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int state, String msg) {
                        if (state == 0) {
                            // After a follow succeeds, the next bind shows "following" or
                            // "friends", depending on the fan flag.
                            recommandList.get(position).setFollow(1);
                            notifyDataSetChanged();
                        }
                    }
                });
                break;
            case 1:
                RetrofitHelper.getInstance().getDelFollow(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int state, String msg) {
                        if (state == 0) {
                            // After an unfollow succeeds, the next bind shows the "follow" label
                            // again.
                            recommandList.get(position).setFollow(0);
                            notifyDataSetChanged();
                        }
                    }
                });
                break;
        }
    }
    /*内容查看*/
    private class MyDetailListener implements View.OnClickListener {

        /**
         * Id of the content item shown in the thumbnail this listener is attached to.
         */
        private int id;

        public MyDetailListener(int id) {
            this.id = id;
        }

        @Override
        public void onClick(final View v) {
            // First lookup. A reply with state 0 and a null result shows the deleted-content
            // toast. A non-zero state or a null bean does nothing.
            RetrofitHelper.getInstance().getContentInfo(true, id, new RetrofitHelper.OnListCompletedListener() {
                @Override
                public void onComplete(ResultBean resultBean, int state, String msg) {
                    if (state == 0) {
                        if (resultBean != null) {
                            if (resultBean.getResult() == null) {
                                Toast.makeText(activity, activity.getResources().getText(R.string.activity_comment_delete), Toast.LENGTH_SHORT).show();
                            } else {
                                // All three slot ids build the same detail intent with the content
                                // id under "id". initRequestData then fetches the same id again
                                // and opens the screen only if that second call succeeds.
                                switch (v.getId()) {
                                    case R.id.iv_image_left:
                                        Intent intent1 = new Intent(activity, DetailActivity.class);
                                        intent1.putExtra("id", id);
                                        initRequestData(id, intent1);
                                        break;
                                    case R.id.iv_image_center:
                                        Intent intent2 = new Intent(activity, DetailActivity.class);
                                        intent2.putExtra("id", id);
                                        initRequestData(id, intent2);
                                        break;
                                    case R.id.iv_image_right:
                                        Intent intent3 = new Intent(activity, DetailActivity.class);
                                        intent3.putExtra("id", id);
                                        initRequestData(id, intent3);
                                        break;
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Second lookup before opening the detail screen. State 0 starts the prepared intent; any
     * other state shows the deleted-content toast.
     */
    private void initRequestData(int id, final Intent intent) {
        RetrofitHelper.getInstance().getContentInfo(true, id, new RetrofitHelper.OnListCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int state, String msg) {
                if (state == 0) {
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.activity_comment_delete), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Child views of one row, cached in the row's tag so findViewById runs only when a row is
     * first inflated.
     */
    private class ViewHolder {
        private ImageView[] views;
        private SimpleDraweeView iv_userimage;
        private TextView tv_nickname;
        private TextView tv_individuality_signature;
        private ImageView iv_addfriend_follow;
        private TextView tv_addfriend_follow;
        private ImageView iv_image_left;
        private ImageView iv_image_center;
        private ImageView iv_image_right;
        private LinearLayout ll_imagelist;
    }

    /**
     *  按照所需格式化, 保留两位小数
     *  @param distance 距离 (米)
     * @return 千米数
     */
    private String formatKilometers(int distance) {
        // Dividing as a double keeps the fraction, so 1500 gives 1.5, not 1. getView only calls
        // this from 1000 m upward, so the value is always at least 1.
        return DecimalFormatLanguageUtils.setLanguageFormat("#######.00").format((double) distance/1000);
    }
}
