/*
 * Shows topics with an icon, keyword, description, participant count and a follow toggle, and
 * sends follow or unfollow requests when the toggle is tapped. A tap changes the button's look at
 * once, then calls requestFollow. On success requestFollow asks the follow fragment and the
 * all-topic fragment to reload through their static instant fields. The click handler reads the
 * button's label text as the current state, so the bind code and the click code must set the same
 * strings.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.fragment.AllTopicAllFragment;
import com.galvoto.lightning.fragment.AllTopicFollowFragment;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.TopicBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllTopicAllAdapter extends BaseAdapter {

    private Context context;
    private List<TopicBean> subjectList;

    /**
     * Tag values passed to RetrofitHelper to choose between adding and removing a topic follow.
     */
    private static final int ADD = 0;
    private static final int DEL = 1;
    private static final String TAG = "AllTopicAllAdapter";

    public AllTopicAllAdapter(Context context, List<TopicBean> subjectList) {
        this.context = context;
        this.subjectList = subjectList;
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
        final ViewHolder itemHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_alltopic, null);
            itemHolder = new ViewHolder();
            itemHolder.tv_alltopicfollowtext = (TextView) convertView.findViewById(R.id.tv_alltopicfollowtext);
            itemHolder.rl_alltopic_text_bg = (RelativeLayout) convertView.findViewById(R.id.rl_alltopic_text_bg);
            itemHolder.rl_click = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            itemHolder.tv_alltopictitletext = (TextView) convertView.findViewById(R.id.tv_alltopictitletext);
            itemHolder.iv_alltopicimage = (SimpleDraweeView) convertView.findViewById(R.id.iv_alltopicimage);
            itemHolder.tv_description = (TextView) convertView.
                    findViewById(R.id.tv_description);
            itemHolder.tv_totalCount = (TextView) convertView.
                    findViewById(R.id.tv_totalCount);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ViewHolder) convertView.getTag();
        }

        // The count text is the total followed by a resource suffix; a total of 12, for example,
        // is shown as 12 with the activity_alltopic_join3 text appended.
        itemHolder.iv_alltopicimage.setImageURI(subjectList.get(position).getIconUrl());
        itemHolder.tv_alltopictitletext.setText(subjectList.get(position).getKeyword());
        itemHolder.tv_description.setText(subjectList.get(position).getDescription());
        itemHolder.tv_totalCount.setText(subjectList.get(position).getTotalCount()
                + context.getResources().getString(R.string.activity_alltopic_join3));
        // A userSubjectId of 0 shows the topic as not followed. Any other value shows it as
        // followed, and that value is what an unfollow later sends back as UserSubjectId.
        int userSubjectId = subjectList.get(position).getUserSubjectId();
        if (userSubjectId == 0) {
            itemHolder.tv_alltopicfollowtext.setText(context.getResources().getString(R.string.follow));
            itemHolder.rl_alltopic_text_bg.setBackgroundResource(R.drawable.rounded_rectangle_hollow);
            itemHolder.tv_alltopicfollowtext.setTextColor(Color.parseColor("#393939"));
        } else if (userSubjectId != 0) {
            itemHolder.tv_alltopicfollowtext.setText(context.getResources().getString(R.string.following));
            itemHolder.rl_alltopic_text_bg.setBackgroundResource(R.drawable.rounded_rectangle);
            itemHolder.tv_alltopicfollowtext.setTextColor(Color.parseColor("#ffffff"));
        }
        // A new listener is set on each bind and captures this row's holder and position.
        itemHolder.rl_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_click:
                        // The current label, not the bean, decides the action; the cast relies on
                        // the label having been set from a String, as in the bind code above.
                        String text = (String) itemHolder.tv_alltopicfollowtext.getText();

                        // Follow: the button switches to the filled style before the request is
                        // sent, and the body carries the topic id as SubjectId.
                        if (text.equals(context.getResources().getString(R.string.follow))) {
                            itemHolder.tv_alltopicfollowtext.setText(context.getResources().getString(R.string.following));
                            itemHolder.rl_alltopic_text_bg.setBackgroundResource(R.drawable.rounded_rectangle);
                            itemHolder.tv_alltopicfollowtext.setTextColor(Color.parseColor("#ffffff"));
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("SubjectId", subjectList.get(position).getId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            requestFollow(jsonObject, position, ADD);
                        } else if (text.equals(context.getResources().getString(R.string.following))) {
                            // Unfollow: the button switches back to the hollow style and the
                            // request sends the bean's stored userSubjectId.
                            itemHolder.tv_alltopicfollowtext.setText(context.getResources().getString(R.string.follow));
                            itemHolder.rl_alltopic_text_bg.setBackgroundResource(R.drawable.rounded_rectangle_hollow);
                            itemHolder.tv_alltopicfollowtext.setTextColor(Color.parseColor("#393939"));
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("UserSubjectId", subjectList.get(position).getUserSubjectId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            requestFollow(jsonObject, position, DEL);
                        }

                        break;
                    default:
                        break;
                }
            }
        });

        return convertView;
    }

    /**
     * Only a result code of 0 triggers the reloads; the look set on tap stays whatever the
     * outcome. The follow fragment reloads its whole list, while the all-topic fragment receives
     * the tapped position along with the value 1.
     */
    private void requestFollow(JSONObject param, final int position, final int tag) {
        RetrofitHelper.getInstance().getFindSubjectAllTopicFollow(true, param, tag, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean result, int code, String description) {
                if (code == 0) {
                    if (AllTopicFollowFragment.instant != null) {
                        AllTopicFollowFragment.instant.refreshData();
                    }
                    if (AllTopicAllFragment.instant != null) {
                        AllTopicAllFragment.instant.refreshAllTopicData(position, 1);
                    }
                }
            }
        });
    }

    private class ViewHolder {

        public TextView tv_alltopicfollowtext;

        public RelativeLayout rl_alltopic_text_bg;

        public RelativeLayout rl_click;

        public TextView tv_alltopictitletext;

        public SimpleDraweeView iv_alltopicimage;

        public TextView tv_description;

        public TextView tv_totalCount;

    }
}
