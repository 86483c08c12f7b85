/*
 * Drives a two-level expandable list of contacts, with group titles taken from armTypes. Group 0
 * holds the joined contacts and group 1 the not-joined ones. Child counts come from the string
 * arrays in childData, while rows read their details from the matching ContactBean lists by child
 * position, so each array and list pair must share order and length. Tapping a group-0 row opens
 * HisActivity3 with the contact's id, and its button follows or unfollows through RetrofitHelper.
 * A group-1 button opens an SMS composer with an invitation text. After a successful follow change
 * the bean is updated, the adapter is refreshed and the OnRefreshGroupListener is told which group
 * changed.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.HisActivity3;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ContactBean;
import com.galvoto.lightning.model.ResultBean;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBookFriendAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "AddBookFriendAdapter";
    private Context context;
    /**
     * Group titles; their length is the group count, while childData only has rows for positions 0
     * and 1.
     */
    private final String[] armTypes;
    /**
     * These row views are overwritten by every getChildView call, so they point at the most
     * recently built row; setFollowState depends on that.
     */
    private SimpleDraweeView iv_userimage;
    private TextView tv_nickname;
    private TextView tv_name;
    private TextView tv_follow;
    private RelativeLayout rl_follow;
    private RelativeLayout rl_jump;

    private List<ContactBean> lists;//总的列表

    /**
     * Beans for group 0 rows, indexed by child position for display, profile jumps and follow
     * requests.
     */
    private List<ContactBean> joinListsssssss;//joinLists
    /**
     * Beans for group 1 rows, supplying the invite name and the phone number for the SMS.
     */
    private List<ContactBean> noJoinListsssssss;//noJoinLists

    /**
     * Follow flag of the row last handled, overwritten in setFollowState and on each follow click
     * before it chooses the request.
     */
    private int follow;
    private OnRefreshGroupListener listener;

    public AddBookFriendAdapter(Context context, String[] joinLists, String[] noJoinLists, List<ContactBean> lists, List<ContactBean> joinListsssssss, List<ContactBean> noJoinListsssssss, String[] armTypes) {
        this.context = context;
        this.armTypes = armTypes;
        this.lists = lists;
        this.joinListsssssss = joinListsssssss;
        this.noJoinListsssssss = noJoinListsssssss;

        // A null label array becomes an empty row, so getChildrenCount reports 0 for that group;
        // childData is always built with two rows, joined first.
        if (joinLists == null) {
            childData = new String[][]
                    {
                            {}, noJoinLists
                    };
        } else {
            if (noJoinLists == null) {
                childData = new String[][]
                        {
                                joinLists, {}
                        };
            } else {
                childData = new String[][]
                        {
                                joinLists, noJoinLists
                        };
            }
        }

    }

    /**
     * Indexed by group position; each inner array gives that group's child count and the values
     * returned by getChild.
     */
    private String childData[][];

    /**
     * Both observer methods ignore their argument, so observers handed in by the list view are not
     * stored.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public int getGroupCount() {
        return armTypes.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childData[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return armTypes[groupPosition];
    }

    //获取指定组中的指定子元素数据。
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childData[groupPosition][childPosition];
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, even when both groups have no children.
        return false;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group; the inherited getCombinedChildId mixes in the
        // group id to keep them apart.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    //获取显示指定组的视图对象
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // A new group view is inflated on every call; convertView is not reused.
        View view1 = View.inflate(context, R.layout.address_book_friend_group, null);

        TextView textView = (TextView) view1.findViewById(R.id.tv_group_title);

        textView.setText("" + armTypes[groupPosition]);

        return view1;
    }

    //获取一个视图对象，显示指定组中的指定子元素数据。
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // Each child row is inflated fresh, and its views are stored in the shared fields that the
        // rest of this method and setFollowState use.
        final View view = View.inflate(context, R.layout.address_book_friend_son, null);

        iv_userimage = (SimpleDraweeView) view.findViewById(R.id.iv_userimage);
        tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_follow = (TextView) view.findViewById(R.id.tv_follow);
        rl_follow = (RelativeLayout) view.findViewById(R.id.rl_follow);
        rl_jump = (RelativeLayout) view.findViewById(R.id.rl_jump);

        rl_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only joined contacts open a profile; taps on group 1 rows do nothing here. The
                // id is passed as a string extra named "Id".
                if (groupPosition == 0) {
                    Intent intent1 = new Intent(context, HisActivity3.class);
                    intent1.putExtra("Id", String.valueOf(joinListsssssss.get(childPosition).getId() + ""));
                    // Android requires NEW_TASK when an activity is started from a Context that is
                    // not an Activity.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);


                }
            }
        });

        rl_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button does different work per group: group 1 sends an invitation and group
                // 0 toggles following.
                switch (groupPosition) {
                    case 1:
                        //点击去邀请
                        Log.i("AddBookFriendAdapter", "要邀请的手机号码是 " + noJoinListsssssss.get(childPosition).getPhone());
                        // An smsto: URI with an sms_body extra pre-fills the recipient and the
                        // message text in the SMS app.
                        Uri uri = Uri.parse("smsto:" + noJoinListsssssss.get(childPosition).getPhone());
                        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                        intent.putExtra("sms_body", context.getResources().getString(R.string.exercise_at_again));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;

                    case 0:
                        // The request body carries only TargetId, the contact's id.
                        JSONObject object = new JSONObject();
                        try {
                            object.put("TargetId", joinListsssssss.get(childPosition).getId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The current follow flag picks the request: 0 sends an add, 1 sends a
                        // delete, and any other value sends nothing. For example, a contact with
                        // follow 1 gets getDelFollow and, on success, its follow becomes 0.
                        follow = joinListsssssss.get(childPosition).getFollow();
                        if (follow == 0) {
                            initRequestDataPost(object, 0, groupPosition, childPosition);
                        } else if (follow == 1) {
                            initRequestDataPost(object, 1, groupPosition, childPosition);
                        }

                        break;

                }
            }
        });


        switch (groupPosition) {
            case 0:
                iv_userimage.setImageURI(joinListsssssss.get(childPosition).getPhotoUrl());
                tv_name.setText(joinListsssssss.get(childPosition).getNickName());
                tv_nickname.setText(joinListsssssss.get(childPosition).getNickName());
                // Must come after the field assignments above, since setFollowState styles
                // tv_follow and rl_follow through the shared fields.
                setFollowState(childPosition);

                // The name text is set but hidden, so only the nickname shows.
                tv_name.setVisibility(View.GONE);
                break;
            case 1:
                Uri uri = Uri.parse("res://com.galvoto.lightning/" + R.mipmap.friend_photo_invite);
                iv_userimage.setImageURI(uri);
                tv_nickname.setText(noJoinListsssssss.get(childPosition).getName());
                tv_follow.setText(context.getResources().getString(R.string.activity_Invite));
                tv_name.setVisibility(View.GONE);

                break;

        }


        return view;
    }


    /**
     * Maps the pair (fan, follow), each 0 or 1, to a label and style. follow=1 gives white text on
     * bt_bg_gray, labelled following when fan is 0 and friends when fan is 1. follow=0 gives the
     * follow label in #666666 on bt_bg_gray_line whatever fan is. Values outside 0 and 1 leave the
     * row as inflated.
     */
    private void setFollowState(int childPosition) {

        follow = joinListsssssss.get(childPosition).getFollow();
        int fan = joinListsssssss.get(childPosition).getFan();


        if (fan == 1 && follow == 0) {//关注
            tv_follow.setText(context.getResources().getString(R.string.follow));
            tv_follow.setTextColor(Color.parseColor("#666666"));
            rl_follow.setBackgroundResource(R.mipmap.bt_bg_gray_line);
        } else if (fan == 0 && follow == 1) {//已关注
            tv_follow.setText(context.getResources().getString(R.string.following));
            tv_follow.setTextColor(Color.parseColor("#ffffff"));

            rl_follow.setBackgroundResource(R.mipmap.bt_bg_gray);

        } else if (fan == 1 && follow == 1) {//互相关注
            tv_follow.setText(context.getResources().getString(R.string.friends));
            tv_follow.setTextColor(Color.parseColor("#ffffff"));

            rl_follow.setBackgroundResource(R.mipmap.bt_bg_gray);

        } else if (fan == 0 && follow == 0) {
            tv_follow.setText(context.getResources().getString(R.string.follow));
            tv_follow.setTextColor(Color.parseColor("#666666"));

            rl_follow.setBackgroundResource(R.mipmap.bt_bg_gray_line);
        }
    }

    /**
     * Sends the add request (result 0) or the delete request (result 1). Only a callback status of
     * 0 updates the bean's follow flag, refreshes the list and calls listener; any other status
     * leaves the row unchanged. The positions are captured as finals so the callback can find the
     * bean later.
     */
    private void initRequestDataPost(JSONObject object, int result, final int groupPosition, final int childPosition) {
        switch (result) {
            case 0:
                //添加关注
                RetrofitHelper.getInstance().getAddFollow(true, object, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int status, String msg) {


                        if (status == 0) {
                            //添加关注成功
                            joinListsssssss.get(childPosition).setFollow(1);
                            notifyDataSetChanged();
                            listener.onRefresh(groupPosition);
                        }
                    }
                });
                break;
            case 1:
                //取消关注
                RetrofitHelper.getInstance().getDelFollow(true, object, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int status, String msg) {

                        if (status == 0) {
                            //取消关注成功
                            joinListsssssss.get(childPosition).setFollow(0);
                            notifyDataSetChanged();
                            listener.onRefresh(groupPosition);

                        }
                    }
                });
                break;
        }

    }

    /**
     * Must be set before any follow request completes, because the success callbacks call listener
     * directly.
     */
    public void setOnRefreshGroupListener(OnRefreshGroupListener listener) {
        this.listener = listener;
    }

    public interface OnRefreshGroupListener {
        void onRefresh(int groupPosition);
    }


    //子项是否可选中，如果需要设置子项的点击事件，必须返回 true
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return super.getCombinedChildId(groupId, childId);
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return super.getCombinedGroupId(groupId);
    }


    /**
     * Walks the map's entries in iteration order and keeps the last key whose value equals value,
     * so with duplicate values the later key wins. It returns the empty string when nothing
     * matches or the map is empty. Null values never match, even when value is null. Keys must be
     * Strings or the cast throws ClassCastException.
     */
    public static String getKeyByValue(Map map, Object value)
    {
        String key = "";
        Iterator it = map.entrySet().iterator();
        final int size = map.size();
        // The loop is bounded by size(), so the iterator is advanced exactly once per entry.
        for (int i = 0;i<size;++i)
        {
            Map.Entry entry = (Map.Entry) it.next();
            Object entryValue = entry.getValue();
            if (entryValue != null && entryValue.equals(value))
            {
                key = (String)entry.getKey();
            }
        }
        return key;
    }

}
