/*
 * Binds posts to list rows that show a title, a count with a localized label, and a cover image.
 * Cover images are requested through Fresco and decoded down to the screen width and the image
 * view's layout height, which keeps large source images from being decoded at full size.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galvoto.lightning.R;
import com.galvoto.lightning.model.ReadBean;

import java.util.List;

/**
 * 跑说页面的适配器
 * */
public class RunSaidAdapter extends BaseAdapter {
    private static final String TAG = "RunSaidAdapter";
    private Context context;
    private List<ReadBean.CircularBean> runSaidList;
    /**
     * Read once from the default display in the constructor; every image request uses it as the
     * target width.
     */
    private final int screenWidth;
    /**
     * Layout height of iv_image, read when a row is first inflated and shared by all rows as the
     * target decode height.
     */
    private int iv_image_height;

    public RunSaidAdapter(Context context, List<ReadBean.CircularBean> runSaidList) {
        this.runSaidList = runSaidList;
        this.context = context;
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth=wm.getDefaultDisplay().getWidth();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so no row is bound.
        return (runSaidList == null) ? 0 : runSaidList.size();
    }

    @Override
    public Object getItem(int position) {
        return runSaidList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_runsaid2, null);
            holder = new ViewHolder();
            holder.tv_runsaid_text = (TextView) convertView.findViewById(R.id.tv_runsaid_text);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.iv_image = (SimpleDraweeView) convertView.findViewById(R.id.iv_image);
            iv_image_height=holder.iv_image.getLayoutParams().height;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_runsaid_text.setText(runSaidList.get(position).getTitle());
        holder.tv_count.setText(runSaidList.get(position).getCount() + " " + context.getResources().getString(R.string.activity_count));
        // The image URL is parsed into a Uri and wrapped in a request whose ResizeOptions ask
        // Fresco to decode no larger than screenWidth by iv_image_height.
        ImageRequest mImageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(runSaidList.get(position).getImageUrl()))
                .setResizeOptions(new ResizeOptions(screenWidth, iv_image_height))
                .build();
        // 构建（创建）DraweeController：
        PipelineDraweeController mPipelineDraweeController = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(holder.iv_image.getController())
                .setImageRequest(mImageRequest)
                .build();
        // 设置缩放后的图片
        holder.iv_image.setController(mPipelineDraweeController);
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_runsaid_text;
        private TextView tv_count;
        private SimpleDraweeView iv_image;
    }
}
