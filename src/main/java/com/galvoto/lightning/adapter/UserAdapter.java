/*
 * Shows a list of users, each with an avatar and nickname, from maps keyed "PhotoUrl", "NickName"
 * and "Id". Tapping a row's user area compares its Id with the Id stored in the local "Profile"
 * user record. A match opens MyActivity; any other user opens HisActivity3 with the Id as an
 * extra. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.galvoto.lightning.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.HisActivity3;
import com.galvoto.lightning.activity.MyActivity;
import com.galvoto.lightning.db.dao.UserDB;

import java.util.List;
import java.util.Map;

public class  UserAdapter extends BaseAdapter {
    private Activity activity;
    private List<Map<String,Object>> userList;

    public UserAdapter(Activity activity,List<Map<String,Object>> userList){
        this.activity=activity;
        this.userList=userList;
    }

    @Override
    public int getCount() {
       return userList.size();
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
            holder=new ViewHolder();
            convertView=View.inflate(activity, R.layout.item1,null);
            holder.tv_nickname=(TextView)convertView.findViewById(R.id.tv_nickname);
            holder.iv_userimage= (SimpleDraweeView)convertView.findViewById(R.id.iv_userimage);
            holder.ll_user= (LinearLayout)convertView.findViewById(R.id.ll_user);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // PhotoUrl must be present, since toString is called on it; a missing NickName becomes the
        // text "null" through string concatenation.
        holder.iv_userimage.setImageURI(userList.get(position).get("PhotoUrl").toString());
        holder.tv_nickname.setText(userList.get(position).get("NickName")+"");
        // A fresh listener on each bind keeps the captured position matched to the row a recycled
        // view currently shows.
        holder.ll_user.setOnClickListener(new MyOnClickListener(position));
        return convertView;
    }

    private class MyOnClickListener implements View.OnClickListener{
        private int position;
        public MyOnClickListener(int position){
            this.position=position;
        }
        @Override
        public void onClick(View v) {
            // Only ll_user is handled, since it is the only view this listener is attached to.
            switch (v.getId()){
                case R.id.ll_user://点击用户(头像、昵称)，跳转至用户详情界面
                    UserDB userDB=new UserDB(activity,"Profile");
                    String name=userDB.find("Id");
                    // The Id value must be a Double; 42.0 becomes "42" here so it can be compared
                    // with the stored text id.
                    String id=String.valueOf(((Double)userList.get(position).get("Id")).intValue());
                    // Equal ids mean the tapped user is the one in the local profile, so the
                    // own-profile screen opens without extras.
                    if(name.equals(id)){
                        Intent intent=new Intent(activity,MyActivity.class);
                        activity.startActivity(intent);
                    }else{
                        Intent intent=new Intent(activity,HisActivity3.class);
                        intent.putExtra("Id",id);
                        activity.startActivity(intent);
                    }
                    break;
            }
        }
    }

    private class ViewHolder{
        private SimpleDraweeView iv_userimage;
        private TextView tv_nickname;
        private LinearLayout ll_user;
    }
}
