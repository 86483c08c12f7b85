/*
 * Fills each row of a list with a search result's title, body and image, and opens that result's
 * detail screen when the row is tapped. getView reuses rows through a holder stored as the view's
 * tag, and gives each row's container a fresh listener bound to the row's position. On a tap the
 * listener asks RetrofitHelper for the item's content by id. In the callback it either starts
 * DetailActivity with the id as the "id" extra or shows a toast, using the Activity passed to the
 * constructor.
 */
package com.galvoto.lightning.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.DetailActivity;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.SearchBean;

import java.util.List;

public class SelectedAdapter extends BaseAdapter{
    private Activity activity;
    private List<SearchBean.ContentBean> contentList;
    public SelectedAdapter (Activity activity, List<SearchBean.ContentBean> contentList){
        this.activity=activity;
        this.contentList=contentList;
    }
    @Override
    public int getCount() {
        return contentList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the bean, so a caller that wants the ContentBean must
        // index contentList directly.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A row is inflated only when the list offers no recycled view, and the holder is kept as
        // the tag so later binds skip the findViewById lookups.
        if (view == null){
            viewHolder=new ViewHolder();
            view=View.inflate(activity, R.layout.item3,null);
            viewHolder.tv_body= (TextView) view.findViewById(R.id.tv_body);
            viewHolder.tv_title= (TextView) view.findViewById(R.id.tv_title);
            viewHolder.iv_image= (SimpleDraweeView) view.findViewById(R.id.iv_image);
            viewHolder.ll_selected= (LinearLayout) view.findViewById(R.id.ll_selected);
            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }
        // A new listener is attached on every bind because a recycled row may last have shown
        // another position; capturing i makes a tap resolve the bean this row now displays.
        viewHolder.ll_selected.setOnClickListener(new MyOnClickListener(i));
        viewHolder.tv_body.setText(contentList.get(i).getBody());
        viewHolder.tv_title.setText(contentList.get(i).getTitle());
        viewHolder.iv_image.setImageURI(contentList.get(i).getImageUrl());
        return view;
    }

    private class ViewHolder{
        public TextView tv_title;
        private TextView tv_body;
        public SimpleDraweeView iv_image;
        public LinearLayout ll_selected;
    }
    private class MyOnClickListener implements View.OnClickListener{
        private int i;
        public MyOnClickListener(int i){
            this.i=i;
        }
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.ll_selected:
                    // Passes true with the item id. Details open only when code is 0 and the bean
                    // exists. A null result inside the bean shows the deleted-content toast, and a
                    // non-zero code or a null bean does nothing.
                    RetrofitHelper.getInstance().getContentInfo(true, contentList.get(i).getId(), new RetrofitHelper.OnListCompletedListener() {
                        @Override
                        public void onComplete(ResultBean resultBean, int code, String msg) {
                            if (code == 0) {
                                if (resultBean != null) {
                                    if (resultBean.getResult() == null) {
                                        Toast.makeText(activity, activity.getResources().getText(R.string.activity_comment_delete), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Intent intent = new Intent(activity, DetailActivity.class);
                                        intent.putExtra("id", contentList.get(i).getId());
                                        activity.startActivity(intent);
                                    }
                                }
                            }
                        }
                    });
            }
        }
    }


}
