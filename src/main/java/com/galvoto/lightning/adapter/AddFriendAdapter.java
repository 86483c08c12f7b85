/*
 * Fills each row of the add-friend recommendation list from a SocialRecommandBean. A row shows a
 * nickname, an avatar loaded through Fresco, an optional signature, up to three content thumbnails
 * loaded through Glide, and a follow button whose label reflects the follow and fan flags. A tap
 * on the follow button sends an add or remove request through RetrofitHelper. On a zero result
 * code the callback flips the row's follow flag and calls notifyDataSetChanged, so getView redraws
 * the row. A tap on the header opens MyActivity or HisActivity3 depending on whether the row's id
 * matches the stored profile id, and a tap on a thumbnail checks the content on the server before
 * opening DetailActivity.
 */
package com.galvoto.lightning.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.SocialRecommandBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter whose rows and click listeners all read from the same recommandList, so a bean changed
 * by a request callback shows up on the next redraw.
 */
public class AddFriendAdapter extends BaseAdapter {

    private Activity activity;
    private List<SocialRecommandBean> recommandList;
    /**
     * Content list of the row most recently bound in getView; it is reassigned on every bind that
     * has content, so it only means something during that bind.
     */
    private List<SocialRecommandBean.ContentBean> map;
    private List<SocialRecommandBean.ContentBean> maps;
    private static final String TAG = "AddFriendAdapter";
    /**
     * Layout sizes read from the views of an inflated row; they are shared by the whole adapter
     * and rewritten each time a new row is inflated, and the avatar width feeds the Fresco resize
     * request for every row.
     */
    private int iv_userimage_width;
    private int iv_userimage_height;
    private int imageWidth;
    private int imageHeight;

    /**
     * Keeps the caller's list reference, so changes made through setFollow are seen directly by
     * getCount and getView.
     */
    public AddFriendAdapter(Activity activity, List<SocialRecommandBean> recommandList) {
        this.activity = activity;
        this.recommandList = recommandList;
    }

    @Override
    public int getCount() {
        // The row count follows recommandList directly, so adding beans and calling
        // notifyDataSetChanged grows the list.
        return recommandList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a bean; code that needs the data must index
        // recommandList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one bean onto a newly inflated or recycled row; the ViewHolder kept as the view's tag
     * avoids repeating the findViewById lookups on reuse.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_addfriend, null);
            holder.iv_userimage = (SimpleDraweeView) convertView.findViewById(R.id.iv_userimage);
            // Reads the size declared in the layout; the view has not been measured yet at this
            // point.
            iv_userimage_width = holder.iv_userimage.getLayoutParams().width;
            iv_userimage_height = holder.iv_userimage.getLayoutParams().height;

            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tv_talent_recommend = (TextView) convertView.findViewById(R.id.tv_talent_recommend);
            holder.tv_individuality_signature = (TextView) convertView.findViewById(R.id.tv_individuality_signature);
            holder.iv_addfriend_follow = (ImageView) convertView.findViewById(R.id.iv_addfriend_follow);
            holder.tv_addfriend_follow = (TextView) convertView.findViewById(R.id.tv_addfriend_follow);

            holder.iv_image_left = (ImageView) convertView.findViewById(R.id.iv_image_left);
            holder.iv_image_center = (ImageView) convertView.findViewById(R.id.iv_image_center);
            holder.iv_image_right = (ImageView) convertView.findViewById(R.id.iv_image_right);
            holder.rl_header = (RelativeLayout) convertView.findViewById(R.id.rl_header);
            holder.views = null;
            // Putting the three thumbnails in an array lets the loop below address them by content
            // index 0 to 2.
            holder.views = new ImageView[]{holder.iv_image_left, holder.iv_image_center, holder.iv_image_right};
            holder.ll_imagelist = (LinearLayout) convertView.findViewById(R.id.ll_imagelist);
            imageWidth = holder.iv_image_right.getLayoutParams().width;
            imageHeight = holder.iv_image_right.getLayoutParams().height;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first row shows the talent-recommend label, so it works as a heading above the
        // list.
        if (position == 0) {
            holder.tv_talent_recommend.setVisibility(View.VISIBLE);
        } else {
            holder.tv_talent_recommend.setVisibility(View.GONE);
        }
        // An empty content list hides the whole thumbnail strip. Otherwise each item gets its own
        // view: with two items, for example, left and center load their images and the right view
        // is made invisible.
        if (recommandList.get(position).getContent().size() > 0) {
            holder.ll_imagelist.setVisibility(View.VISIBLE);

            map = recommandList.get(position).getContent();
            // Each pass checks the list size, so for a list of one, two or three items exactly one
            // size branch runs. Each visible thumbnail gets a MyDetailListener carrying that
            // item's id.
            for (int i = 0; i < 3; i++) {
                if (map.size() == 1) {
                    if (i < 1) {
                        holder.views[i].setVisibility(View.VISIBLE);
                        Glide.with(activity).load(map.get(i).getImageUrl()).asBitmap().fitCenter().placeholder(R.mipmap.iv_center_image).into(holder.views[i]);

                        holder.views[i].setOnClickListener(new MyDetailListener(map.get(i).getId()));
                    } else {
                        holder.views[i].setVisibility(View.INVISIBLE);
                    }
                }

                if (map.size() == 2) {
                    if (i < 2) {
                        holder.views[i].setVisibility(View.VISIBLE);
                        Glide.with(activity).load(map.get(i).getImageUrl()).asBitmap().fitCenter().placeholder(R.mipmap.iv_center_image).into(holder.views[i]);

                        holder.views[i].setOnClickListener(new MyDetailListener(map.get(i).getId()));

                    } else {
                        holder.views[i].setVisibility(View.INVISIBLE);
                    }
                }
                if (map.size() == 3) {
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

        // Follow 0 shows the plain follow button. Follow 1 shows "following" when fan is 0 and
        // "friends" when fan is 1, so mutual follows read as friends.
        int follow = recommandList.get(position).getFollow();
        int fan = recommandList.get(position).getFan();
        switch (follow) {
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

        // The avatar is decoded at the view's layout width on both sides. Passing the old
        // controller lets Fresco reuse it when a row is recycled.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(recommandList.get(position).getPhotoUrl()))
                .setResizeOptions(new ResizeOptions(iv_userimage_width, iv_userimage_width))
                .build();


        PipelineDraweeController controller = (PipelineDraweeController)
                Fresco.newDraweeControllerBuilder()
                        .setOldController(holder.iv_userimage.getController())
                        .setImageRequest(imageRequest)
                        .build();


        holder.iv_userimage.setController(controller);

        holder.tv_nickname.setText(recommandList.get(position).getNickName());
        // An empty comment hides the signature line instead of leaving a blank gap.
        if (recommandList.get(position).getComment().equals("")) {
            holder.tv_individuality_signature.setVisibility(View.GONE);
        } else {
            holder.tv_individuality_signature.setVisibility(View.VISIBLE);
            holder.tv_individuality_signature.setText(recommandList.get(position).getComment());
        }

        // Both listeners are rebuilt on every bind, so the position they capture always matches
        // the row's current data.
        holder.iv_addfriend_follow.setOnClickListener(new MyListener(position));
        holder.rl_header.setOnClickListener(new MyListener(position));

        return convertView;
    }

    //=============================================适配器控件=============================================
    private class ViewHolder {
        private SimpleDraweeView iv_userimage;
        private TextView tv_nickname, tv_talent_recommend, tv_individuality_signature, tv_addfriend_follow;
        private ImageView iv_addfriend_follow;
        private ImageView iv_image_left;
        private ImageView iv_image_center;
        private ImageView iv_image_right;
        private ImageView[] views;
        private LinearLayout ll_imagelist;
        private RelativeLayout rl_header;
    }

    /**
     * Handles taps on one row's follow button and header; the position captured at bind time is
     * used to look up the bean when the tap happens.
     */
    private class MyListener implements View.OnClickListener {
        private int position;

        public MyListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (recommandList.get(position).getContent() != null) {
                maps = recommandList.get(position).getContent();
            }

            switch (v.getId()) {

                case R.id.iv_addfriend_follow:
                    JSONObject jsonObject = new JSONObject();
                    // The follow flag read at tap time picks the request: 0 sends an add, 1 sends
                    // a remove, and any other value sends nothing. The body carries the row's user
                    // id as TargetId.
                    int follow = recommandList.get(position).getFollow();
                    try {
                        jsonObject.put("TargetId", recommandList.get(position).getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    switch (follow) {
                        case 0:
                            initRequestDataPost(jsonObject, 0, position);
                            break;
                        case 1:
                            initRequestDataPost(jsonObject, 1, position);
                            break;

                        default:
                            break;
                    }
                    break;
                case R.id.rl_header:
                    // Compares the profile id read from UserDB with the row's id as strings. A
                    // match opens MyActivity; otherwise HisActivity3 receives the row's id as the
                    // Id extra.
                    UserDB userDB1 = new UserDB(activity, "Profile");
                    String Id = userDB1.find("Id");
                    String Id_back = String.valueOf(recommandList.get(position).getId());
                    if (Id.equals(Id_back)) {
                        Intent intent = new Intent(activity, MyActivity.class);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, HisActivity3.class);
                        intent.putExtra("Id", String.valueOf(recommandList.get(position).getId()));
                        activity.startActivity(intent);
                    }
                    break;
            }
        }

    }

    /**
     * contentType 0 calls getAddFollow and 1 calls getDelFollow. On result code 0 the callback
     * sets the bean's follow flag to the other value and notifies the adapter, so the button
     * redraws with the new label; any nonzero code leaves the row unchanged.
     */
    private void initRequestDataPost(JSONObject JsonParamPost, int contentType, final int clickPosition) {
        switch (contentType) {
            case 0:
                RetrofitHelper.getInstance().getAddFollow(true, JsonParamPost, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int code, String description) {
                        if (code == 0) {
                            recommandList.get(clickPosition).setFollow(1);
                            notifyDataSetChanged();
                        }
                    }
                });
                break;
            case 1:
                RetrofitHelper.getInstance().getDelFollow(true, JsonParamPost, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int code, String description) {
                        if (code == 0) {
                            recommandList.get(clickPosition).setFollow(0);
                            notifyDataSetChanged();
                        }
                    }
                });
                break;
        }

    }

    /**
     * Carries the content id of one thumbnail; a tap first asks the server for that content before
     * opening anything.
     */
    private class MyDetailListener implements View.OnClickListener {

        private int id;

        public MyDetailListener(int id) {
            this.id = id;
        }

        @Override
        public void onClick(final View v) {
            RetrofitHelper.getInstance().getContentInfo(true, id, new RetrofitHelper.OnListCompletedListener() {
                @Override
                public void onComplete(ResultBean result, int code, String description) {
                    // A null inner result shows the activity_comment_delete text as a toast and
                    // opens nothing.
                    if (code == 0 && result != null) {
                        if (result.getResult() == null) {
                            Toast.makeText(activity, activity.getResources().getText(R.string.activity_comment_delete), Toast.LENGTH_SHORT).show();
                        } else {
                            //跳转详情
                            switch (v.getId()) {
                                // The view id only decides which branch runs: all three start
                                // DetailActivity with the same id extra, and a tap from any other
                                // view opens nothing.
                                case R.id.iv_image_left:
                                    Intent intent_left = new Intent(activity, DetailActivity.class);
                                    intent_left.putExtra("id", id);
                                    activity.startActivity(intent_left);
                                    break;
                                case R.id.iv_image_center:
                                    Intent intent_center = new Intent(activity, DetailActivity.class);
                                    intent_center.putExtra("id", id);
                                    activity.startActivity(intent_center);
                                    break;
                                case R.id.iv_image_right:
                                    Intent intent_right = new Intent(activity, DetailActivity.class);
                                    intent_right.putExtra("id", id);
                                    activity.startActivity(intent_right);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            });
        }
    }
}
