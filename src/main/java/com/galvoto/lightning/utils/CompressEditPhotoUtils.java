package com.galvoto.lightning.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.ScaleBean;
import com.galvoto.lightning.taickerview.StickerView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class CompressEditPhotoUtils {

    /**
     * The caller's list passed as the `list` argument of CompressPhoto; saved-file URIs are
     * appended to it and the same list object is handed to the callback.
     */
    private List<String> bitmapUrl;
    private String path;
    private UUID uuid;
    //  GPUImageView 组后展示的 view
    private LinearLayout ll_photoview;
    private List<String> list;
    // 需要展示 bitmap 的对象
    private List<Bitmap> bitmaps;
    // logo 的情况位置
    private List<ScaleBean> listScale;
    /**
     * Decides whether the logo strip in each rendered view is VISIBLE or GONE.
     */
    private boolean isShowLogo;
    /**
     * Side length in pixels of the square crop taken from each capture, and also the width and
     * height given to the ImageView in the rendered layout.
     */
    private int screenWidth;

    /**
     * 批量压缩裁剪滤镜处理后的图片
     *
     * @param activity
     * @param uris
     * @param list
     * @param path
     * @param screenWidth
     * @param callBack
     */
    public void CompressPhoto(Activity activity, final List<String> uris, List<String> list,
                              final String path, LinearLayout ll_photoview,
                              int screenWidth, List<ScaleBean> listScale,
                              boolean isShowLogo, CompressCallBack callBack) {
        this.listScale = listScale;
        this.isShowLogo = isShowLogo;
        this.list = uris;
        this.ll_photoview = ll_photoview;
        this.screenWidth = screenWidth;
        this.bitmapUrl = list;
        this.path = path;
        // A new list on every call, so bitmaps from an earlier batch are not saved again.
        bitmaps = new ArrayList<Bitmap>();

        // Expects ll_photoview to have at least uris.size() children. Each child must be a
        // RelativeLayout with a GPUImageView at index 0 and a StickerView at index 1.
        for (int i = 0; i < uris.size(); i++) {
            RelativeLayout lls = (RelativeLayout) ll_photoview.getChildAt(i);
            ((StickerView) lls.getChildAt(1)).clearDrawHelpTool();
            GPUImageView gpuImageView = (GPUImageView) (lls.getChildAt(0));
            Bitmap bit1 = null;
            // capture() returns the filtered frame as a Bitmap; an InterruptedException is only
            // printed here.
            try {
                bit1 = gpuImageView.capture();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Keeps the top-left screenWidth x screenWidth square, so the capture must be at least
            // that large in both directions.
            Bitmap bit = Bitmap.createBitmap(bit1, 0, 0, screenWidth, screenWidth);
            // 获取 stickView 绘制图层
            Canvas canvas = new Canvas(bit);
            StickerView st = (StickerView) lls.getChildAt(1);
            // The order matters: the filtered frame is already in the bitmap, so the sticker layer
            // is painted over it.
            st.draw(canvas);
            bitmaps.add(bit);
        }

        // Only the re-rendering and file writing run on the worker thread; the captures above run
        // on the calling thread.
        new CompressTask(activity, bitmaps, callBack).execute();
    }

    //获取更多滤镜图片
    private void getMorePicture(Context act, List<Bitmap> beelist) {

        // Each bitmap is placed in an inflated view_comp_bit layout and positioned using the
        // listScale entry at the same index. The view is rendered off-screen, its edges are
        // cropped, and the result is written at JPEG quality 100.
        for (int i = 0; i < beelist.size(); i++) {
            Bitmap bit = beelist.get(i);
            View view = LayoutInflater.from(act).inflate(R.layout.view_comp_bit, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_picture);
            imageView.setImageBitmap(bit);
            //设置图片大小
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

            layoutParams.height = screenWidth;
            layoutParams.width = screenWidth;
            imageView.setLayoutParams(layoutParams);

            LinearLayout ll_logo = (LinearLayout) view.findViewById(R.id.ll_logo);
            RelativeLayout.LayoutParams layoutParamsll_logo = (RelativeLayout.LayoutParams) ll_logo.getLayoutParams();

            // listScale must have an entry for every bitmap index.
            int marginWidth = listScale.get(i).getScaleWidth();
            int marginHeight = listScale.get(i).getScaleHeight();
            // A nonzero marginHeight gives a full-width logo strip pushed down by that amount.
            // Otherwise the strip has no top margin and is narrowed by marginWidth, e.g.
            // screenWidth 1080 and marginWidth 60 give a width of 1020.
            if (marginHeight != 0) {
                layoutParamsll_logo.width = screenWidth;
                layoutParamsll_logo.topMargin = marginHeight;
                layoutParamsll_logo.rightMargin = 0;
                ll_logo.setLayoutParams(layoutParamsll_logo);
            } else {
                layoutParamsll_logo.width = screenWidth - marginWidth;
                layoutParamsll_logo.topMargin = 0;
                layoutParamsll_logo.rightMargin = 0;
                ll_logo.setLayoutParams(layoutParamsll_logo);
            }
            if (isShowLogo) {
                ll_logo.setVisibility(View.VISIBLE);
            } else {
                ll_logo.setVisibility(View.GONE);
            }

            // The view has no parent, so it is measured with UNSPECIFIED specs and then laid out
            // by hand; without measure and layout it would have zero size and draw nothing.
            int specWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int specHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(specWidth, specHeight);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

            // RGB_565 has no alpha channel and uses 2 bytes per pixel.
            Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.RGB_565);

            Canvas c = new Canvas(bitmap);
            view.draw(c);

            // The larger of the two margins gets UIUtil.dip2px(act, 2) added. E.g. marginWidth 0
            // and marginHeight 120 give margin 120 + dip2px and marginL 0. When they are equal,
            // including both 0, the else branch adds it to marginL.
            int marginL = 0, margin = 0;
            if (marginWidth < marginHeight) {
                margin = UIUtil.dip2px(act, 2) + marginHeight;
                marginL = marginWidth;
            } else {
                marginL = UIUtil.dip2px(act, 2) + marginWidth;
                margin = marginHeight;
            }

            // The crop is inset by marginL on the left and right and by margin on the top and
            // bottom. E.g. screenWidth 1080, marginL 0, margin 126 and a 1080-high bitmap give a
            // 1080 x 828 crop. The crop must fit inside the rendered view's measured size.
            Bitmap bitmapCell = Bitmap.createBitmap(bitmap, marginL, margin, screenWidth - marginL * 2, bit.getHeight() - margin * 2);
            gc(bitmap);
            // A random UUID name keeps files in the same folder from overwriting each other.
            uuid = UUID.randomUUID();
            String nameBimap = uuid + ".jpg";
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmapCell.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] b = baos.toByteArray();
            FileUtil.byte2File(b, path, nameBimap);
            // URIs are appended in the same order as the input bitmaps.
            bitmapUrl.add("file://" + path + "/" + nameBimap);
            gc(bitmapCell);

        }
    }

    /**
     * Called once per batch with the list of saved file URIs.
     */
    public interface CompressCallBack {
        public void success(List<String> uris);
    }


    // 批量压缩图片
    class CompressTask extends AsyncTask<Void, Integer, Integer> {

        private Activity context;
        private CompressCallBack callBack;
        private List<Bitmap> list;

        CompressTask(Activity activity, List<Bitmap> list, CompressCallBack callBack) {
            this.context = activity;
            this.list = list;
            this.callBack = callBack;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // Runs on the AsyncTask worker thread; it inflates, draws and saves every image before
            // returning.
            getMorePicture(context, list);
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(Integer result) {

            // onPostExecute runs on the main thread after all files are written, so the list is
            // complete.
            callBack.success(bitmapUrl);
        }

    }

    /**
     * Recycles the bitmap unless it is null or already recycled, then asks the VM to collect
     * garbage.
     */
    private void gc(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
        System.gc();
    }

}
