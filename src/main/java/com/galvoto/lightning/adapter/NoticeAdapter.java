/*
 * Binds notification entries to list rows. Each row shows a fixed round icon, a formatted date, a
 * title picked by the notice type, and either a preview of the related content or a deletion
 * panel. Rows reuse their views through a ViewHolder kept in the view's tag. Tapping the preview
 * opens the detail screen for that content, and tapping the deletion panel shows a centered toast.
 */
package com.galvoto.lightning.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.DetailActivity;
import com.galvoto.lightning.model.NewNoticeBean;
import com.galvoto.lightning.utils.BitmapUtilss;
import com.galvoto.lightning.utils.DateUtils;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Backing list, held by reference; getCount reads its size directly.
     */
    private List<NewNoticeBean> noticeList;

    public NoticeAdapter(Activity activity, List<NewNoticeBean> noticeList) {
        this.activity = activity;
        this.noticeList = noticeList;
    }

    @Override
    public int getCount() {
        return noticeList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the notice.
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
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.listview_item_activity_notice, null);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.tv_del_text = (TextView) convertView.findViewById(R.id.tv_del_text);
            holder.iv_pic = (SimpleDraweeView) convertView.findViewById(R.id.iv_pic);
            holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.rl_comment = (RelativeLayout) convertView.findViewById(R.id.rl_comment);
            holder.rl_del = (RelativeLayout) convertView.findViewById(R.id.rl_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both panels get fresh listeners on every bind, so a recycled row carries its current
        // position. Only the visible panel can be tapped.
        holder.rl_del.setOnClickListener(new MyClickListener(position));
        holder.rl_comment.setOnClickListener(new MyClickListener(position));
        // The same mipmap is decoded and rounded on every bind; the icon never depends on the row.
        // The cast needs the resource to be a bitmap drawable.
        Bitmap bitmap = ((BitmapDrawable) activity.getResources().getDrawable(R.mipmap.again_icon)).getBitmap();
        Bitmap roundBitmap = BitmapUtilss.toRoundBitmap(bitmap);
        holder.iv_photo.setImageBitmap(roundBitmap);
        String date = noticeList.get(position).getDate();
        // The raw date string from the notice is formatted through DateUtils with the activity as
        // context.
        holder.tv_date.setText(DateUtils.getDate(activity, date));

        // The type string is parsed as an int, and a non-numeric value throws
        // NumberFormatException. Values 0 to 3 map to notice1 to notice4. Any other value leaves
        // the title the reused row last showed.
        switch (Integer.parseInt(noticeList.get(position).getType())) {
            case 0:
                holder.tv_title.setText(activity.getResources().getString(R.string.notice1));
                break;
            case 1:
                holder.tv_title.setText(activity.getResources().getString(R.string.notice2));
                break;
            case 2:
                holder.tv_title.setText(activity.getResources().getString(R.string.notice3));
                break;
            case 3:
                holder.tv_title.setText(activity.getResources().getString(R.string.notice4));
                break;
        }
        // A non-null process date marks processed content. Process type 0 swaps to the deletion
        // panel with the user-deleted text; other process types swap to it with the
        // system-deleted wording.
        if (noticeList.get(position).getContentProcessDate() != null) {
            if (noticeList.get(position).getContentProcessType() == 0) {
                holder.rl_del.setVisibility(View.VISIBLE);
                holder.rl_comment.setVisibility(View.GONE);
                holder.tv_del_text.setText(activity.getResources().getString(R.string.activity_comment_del));
            } else {
                holder.rl_del.setVisibility(View.VISIBLE);
                holder.rl_comment.setVisibility(View.GONE);
                holder.tv_del_text.setText(activity.getResources().getString(R.string.activity_comment_systemdel));
            }
        } else {
            holder.rl_comment.setVisibility(View.VISIBLE);
            holder.rl_del.setVisibility(View.GONE);
            // The preview image and comment are set only in this branch; in the deletion branch
            // they keep stale values but stay hidden.
            holder.iv_pic.setImageURI(noticeList.get(position).getContentImageUrl());
            holder.tv_comment.setText(noticeList.get(position).getContentComment());
        }
        return convertView;
    }

    /**
     * Child views of one row, looked up once at inflation.
     */
    private class ViewHolder {
        private TextView tv_date;
        private TextView tv_title;
        private TextView tv_comment;
        private TextView tv_del_text;
        private SimpleDraweeView iv_pic;
        private RelativeLayout rl_comment;
        private RelativeLayout rl_del;
        private ImageView iv_photo;
    }

    /**
     * One class handles both panels and dispatches on the tapped view's id.
     */
    private class MyClickListener implements View.OnClickListener {
        private int position;

        public MyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_comment:// 跳转到详情
                    Intent intent = new Intent(activity, DetailActivity.class);
                    // The notice's content id is passed under "id" to the detail screen.
                    intent.putExtra("id", noticeList.get(position).getContentId());
                    activity.startActivity(intent);
                    break;
                case R.id.rl_del:// 提示删除
                    Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.activity_comment_delete), Toast.LENGTH_SHORT);
                    // Centers the toast on screen with no offset.
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
            }
        }
    }
}
