/*
 * Lists followers or followed users and lets the current user follow or unfollow each one from its
 * row. getView binds a recycled row through ViewHolder and hides the button on the row whose id
 * matches the logged-in user's id from the Profile store. It styles that button from the row's Fan
 * and Follow flags. A tap builds a TargetId request and sends an add or delete follow call through
 * RetrofitHelper. On success the callback updates the shared list and calls notifyDataSetChanged,
 * so every row is redrawn from the new state.
 */
package com.galvoto.lightning.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.MyFollowBean;
import com.galvoto.lightning.model.ResultBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的关注或粉丝请求Adapter
 */
public class MyFollowOrFansAdapter extends BaseAdapter {
	private static final String TAG = "MyFollowOrFansAdapter";
	private Activity activity;
	private List<MyFollowBean> list;
	private UserDB userDB;
	private String userId;
	private static final int ADD=0;
	private static final int DEL=1;
	/**
	 * Selects what unfollowing does: 1 removes the row from list, and any other value only clears
	 * its Follow flag.
	 */
	private int isFansOrFollow;

	public MyFollowOrFansAdapter(Activity activity, List<MyFollowBean> list, int isFansOrFollow) {
		this.activity = activity;
		this.list = list;
		this.isFansOrFollow = isFansOrFollow;
		userDB = new UserDB(activity, "Profile");
		// Read once here. getView compares it with each row's id turned into a string, so a row id
		// of 42 matches a stored "42".
		userId = userDB.find("Id").toString();
	}

	@Override
	public int getCount() {
		return list.size();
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
		if(convertView==null){
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.item_myfans, null);
			holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.iv_photo = (SimpleDraweeView) convertView.findViewById(R.id.iv_photo);
			holder.tv_isfollow = (TextView) convertView.findViewById(R.id.tv_isfollow);
			holder.rl_isfollowback = (RelativeLayout) convertView.findViewById(R.id.rl_isfollowback);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_nickname.setText(list.get(position).getNickName());
		// On the user's own row, the label and its button are made invisible but keep their space.
		// Both are shown again when the view is recycled for another user.
		if (String.valueOf(list.get(position).getId()).equals(userId)){
			holder.tv_isfollow.setVisibility(View.INVISIBLE);
			holder.rl_isfollowback.setVisibility(View.INVISIBLE);
		}else{
			holder.tv_isfollow.setVisibility(View.VISIBLE);
			holder.rl_isfollowback.setVisibility(View.VISIBLE);
		}
		setFollow(holder, position);
		holder.iv_photo.setImageURI(list.get(position).getPhotoUrl());

		// Each bind attaches a new listener that captures the current position, so a recycled view
		// acts on the item it now shows.
		holder.rl_isfollowback.setOnClickListener(new MyClickListener(position));
		holder.rl_isfollowback.setTag(position);
		return convertView;
	}

	private class ViewHolder{
		private TextView tv_nickname,tv_isfollow;
		private SimpleDraweeView iv_photo;
		private RelativeLayout rl_isfollowback;
	}

	private class MyClickListener implements View.OnClickListener {
		private int position;
		public MyClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View view) {

			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("TargetId", list.get(position).getId());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Follow "0" sends ADD and "1" sends DEL. Any other number sends nothing, and a
			// non-numeric string makes parseInt throw.
			int Follow = Integer.parseInt(list.get(position).getFollow());// 是否关注了他
			if(Follow==0){
				initRequestDataPost(jsonObject,ADD,position);
			}else if(Follow==1){
				initRequestDataPost(jsonObject,DEL,position);//取消关注
				Log.i(TAG, "取消关注");
			}
		}
	}

	private void setFollow(ViewHolder holder, int position) {
		// Follow 0 shows the follow label in grey on the outlined background, whatever Fan is.
		// Follow 1 shows following when Fan is 0 and friends when Fan is 1, both in white on the
		// filled background.
		int Fan = Integer.parseInt(list.get(position).getFan());
		int Follow = Integer.parseInt(list.get(position).getFollow());// 是否关注了他
		if (Fan==1&&Follow==0) {
			holder.tv_isfollow.setText(activity.getResources().getString(R.string.follow));
			holder.tv_isfollow.setTextColor(Color.parseColor("#666666"));
			holder.rl_isfollowback.setBackgroundResource(R.mipmap.bt_bg_gray_line);
		} else if (Fan==0&&Follow==1) {
			holder.tv_isfollow.setText(activity.getResources().getString(R.string.following));
			holder.tv_isfollow.setTextColor(Color.parseColor("#ffffff"));
			holder.rl_isfollowback.setBackgroundResource(R.mipmap.bt_bg_gray);
		} else if (Fan==1&&Follow==1) {
			holder.tv_isfollow.setText(activity.getResources().getString(R.string.friends));
			holder.tv_isfollow.setTextColor(Color.parseColor("#ffffff"));
			holder.rl_isfollowback.setBackgroundResource(R.mipmap.bt_bg_gray);
		} else if (Fan==0&&Follow==0) {
				holder.tv_isfollow.setText(activity.getResources().getString(R.string.follow));
				holder.tv_isfollow.setTextColor(Color.parseColor("#666666"));
				holder.rl_isfollowback.setBackgroundResource(R.mipmap.bt_bg_gray_line);
		}
	}

	/**
	 * 添加关注或删除关注 网络请求
	 *
	 */
	private void initRequestDataPost(JSONObject jsonObject, int post, final int position) {
		final MyFollowBean target = list.get(position);
		switch (post) {
			case ADD:
				RetrofitHelper.getInstance().getAddFollow(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
					@Override
					public void onComplete(ResultBean bean, int errcode, String msg) {
						if (errcode == 0) {
							// ADD looks the item up again by position when the response arrives,
							// then sets Follow to "1". On redraw, setFollow then shows following
							// or friends.
							list.get(position).setFollow("1");
							notifyDataSetChanged();
						}
					}
				});
				break;
			case DEL:
				RetrofitHelper.getInstance().getDelFollow(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
					@Override
					public void onComplete(ResultBean bean, int errcode, String msg) {
						if (errcode == 0) {
							// With isFansOrFollow 1 the row is removed from list on unfollow.
							// Otherwise it stays with Follow set to "0". In both cases the row is
							// the one captured when it was clicked.
							if(isFansOrFollow==1){
								list.remove(target);
							}else{
								target.setFollow("0");
							}
							notifyDataSetChanged();
						}
					}
				});
				break;
		}
	}
}
