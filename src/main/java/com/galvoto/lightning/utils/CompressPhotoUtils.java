package com.galvoto.lightning.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.galvoto.lightning.bean.PictureScaleBean;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CompressPhotoUtils {

    /**
     * The caller's list; URIs are appended to it and the same object is returned through the
     * callback.
     */
    private List<String> bitmapUrl;
    private String path;
    private UUID uuid;

    /**
     * 批量压缩裁剪滤镜处理后的图片
     *
     * @param context
     * @param list
     * @param path
     * @param callBack
     */
    public void CompressPhoto(Context context, final LinkedHashMap<Integer, PictureScaleBean> list, List<String> bitmapUrl,
                              final String path, CompressCallBack callBack) {
        this.bitmapUrl = bitmapUrl;
        this.path = path;
        new CompressTask(context, list, callBack).execute();
    }

    public interface CompressCallBack {
        public void success(List<String> uris);
    }


    // 批量压缩图片
    class CompressTask extends AsyncTask<Void, Integer, Integer> {

        private Context context;
        private CompressCallBack callBack;
        private LinkedHashMap<Integer, PictureScaleBean> list;

        CompressTask(Context context, LinkedHashMap<Integer, PictureScaleBean> list,
                     CompressCallBack callBack) {
            this.context = context;
            this.list = list;
            this.callBack = callBack;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // LinkedHashMap iterates in insertion order, so the URIs follow the order the beans
            // were put in; the Integer keys are not used.
            for (Map.Entry<Integer, PictureScaleBean> entry : list.entrySet()) {
                Bitmap bitmap = entry.getValue().getBitmap();

                uuid = UUID.randomUUID();
                String nameBimap = uuid + ".jpg";
                ByteArrayOutputStream baos = new ByteArrayOutputStream();// 输出流
                // Quality 40 trades image detail for a smaller file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                byte[] b = baos.toByteArray();
                FileUtil.byte2File(b, path, nameBimap);
                bitmapUrl.add("file://" + path + "/" + nameBimap);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(Integer result) {

            // Runs on the main thread once every bitmap has been written.
            callBack.success(bitmapUrl);
        }

    }

}
