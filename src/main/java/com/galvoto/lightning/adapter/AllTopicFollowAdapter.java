/*
 * Lists the topics the user follows, one row per TopicBean, each with title, description,
 * participant count and a Fresco-loaded icon. getView binds a row and attaches a click handler to
 * the follow area. A tap builds a JSON body holding the topic's UserSubjectId and passes it to
 * requestFollow, which sends it through RetrofitHelper with type 1. On status 0 the adapter asks
 * the static AllTopicAllFragment instance to refresh, removes the topic from the list it was
 * given, and redraws. Because that list is the one the caller passed in, the caller sees the
 * removal too.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galvoto.lightning.R;
import com.galvoto.lightning.fragment.AllTopicAllFragment;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.TopicBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllTopicFollowAdapter extends BaseAdapter {

    /**
     * Backing list shared with the caller; requestFollow removes entries from it after a
     * successful request.
     */
    private List<TopicBean> subjectList;
    private Context mContext;

    /**
     * Icon size in pixels, read from the layout params of an inflated row and reused as the Fresco
     * decode size for every row.
     */
    private int iv_alltopicimage_width;
    private int iv_alltopicimage_height;
    private static final String TAG = "AllTopicFollowAdapter";

    public AllTopicFollowAdapter(Context mContext, List<TopicBean> subjectList) {
        this.subjectList = subjectList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return subjectList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_alltopic, null);
            holder = new ViewHolder();
            holder.iv_alltopicimage = (SimpleDraweeView) convertView.findViewById(R.id.iv_alltopicimage);
            holder.tv_alltopicfollowtext = (TextView) convertView.findViewById(R.id.tv_alltopicfollowtext);
            holder.rl_alltopic_text_bg = (RelativeLayout) convertView.findViewById(R.id.rl_alltopic_text_bg);
            holder.tv_alltopictitletext = (TextView) convertView.findViewById(R.id.tv_alltopictitletext);
            holder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
            holder.tv_totalCount = (TextView) convertView.findViewById(R.id.tv_totalCount);
            // Read only when a row is inflated; recycled rows reuse the stored values, since every
            // row comes from the same item_alltopic layout.
            iv_alltopicimage_width = holder.iv_alltopicimage.getLayoutParams().width;
            iv_alltopicimage_height = holder.iv_alltopicimage.getLayoutParams().height;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_alltopictitletext.setText(subjectList.get(position).getKeyword());
        holder.tv_description.setText(subjectList.get(position).getDescription());
        // The count and the localized suffix are joined directly, e.g. a count of 12 gives "12"
        // followed by the suffix text.
        holder.tv_totalCount.setText(subjectList.get(position).getTotalCount() + mContext.getResources().getString(R.string.activity_alltopic_join3));

        ImageRequest request = ImageRequestBuilder//通过ImageRequestBuilder构建ImageRequest
                .newBuilderWithSource(Uri.parse(subjectList.get(position).getIconUrl()))
                .setResizeOptions(new ResizeOptions(iv_alltopicimage_width, iv_alltopicimage_height))//通过ResizeOptions设置宽高
                .build();

        // Passing the recycled view's old controller lets Fresco reuse it instead of building a
        // fresh one on each bind.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()//调用Fresco控制器构建器进行读取
                .setOldController(holder.iv_alltopicimage.getController())
                .setImageRequest(request)
                .build();

        holder.iv_alltopicimage.setController(controller);

        // Every row in this list is a followed topic, so the label is fixed.
        holder.tv_alltopicfollowtext.setText(mContext.getResources().getString(R.string.following));

        //关注按钮，取消关注
        holder.rl_alltopic_text_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is reattached on each bind, so the position it captured is the
                // row's current one.
                JSONObject jsonObject = new JSONObject();
                // If put fails, the stack trace is printed and the request is still sent with the
                // JSON object as built so far.
                try {
                    jsonObject.put("UserSubjectId", subjectList.get(position).getUserSubjectId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Type 1 is passed unchanged to getFindSubjectAllTopicFollow.
                requestFollow(jsonObject, position, 1);

            }
        });


        return convertView;
    }

    /**
     * Sends the unfollow request. The row is removed by the topic it showed when tapped, not by
     * index.
     */
    private void requestFollow(JSONObject jsonObject, final int position, int type) {
        final TopicBean topic = subjectList.get(position);
        //话题 取消关注
        RetrofitHelper.getInstance().getFindSubjectAllTopicFollow(true,
                jsonObject, //UserSubjectId
                type,
                new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int status, String message) {
                        // Only status 0 changes anything; any other status leaves the list and the
                        // row as they were.
                        if (status == 0) {
                            //刷新 已关注话题
                            if (AllTopicAllFragment.instant != null) {
                                // The static instance may be unset, so it is checked before
                                // refreshing.
                                AllTopicAllFragment.instant.refreshData();
                            }

                            // Removing by object, then calling notifyDataSetChanged, makes the
                            // ListView call getCount and getView again over the shorter list.
                            subjectList.remove(topic);
                            notifyDataSetChanged();

                        }
                    }
                });
    }

    //创建ViewHolder
    public class ViewHolder {
        public TextView tv_alltopicfollowtext;
        public RelativeLayout rl_alltopic_text_bg;
        public TextView tv_alltopictitletext;
        public TextView tv_description;
        public TextView tv_totalCount;
        public SimpleDraweeView iv_alltopicimage;
    }
}
