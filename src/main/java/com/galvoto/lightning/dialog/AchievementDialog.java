/*
 * Builds one row per achievement, then one row per new level, and on publish turns each row into a
 * JPEG file whose paths go to the caller. Rows exist only after setData, and onClick ties the
 * close and publish buttons to saveRows and the listener. The screen width given to the
 * constructor is used as the row width when a row has not been laid out yet.
 */
package com.galvoto.lightning.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.model.AchievementBean;
import com.galvoto.lightning.model.LevelUpBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Shown after a training upload that brought achievements or level-ups: one row per achievement
 * (icon and title from ref_achievement) and per new level. Publish saves each row as a picture
 * under Again/pic and hands the file paths to the listener, for a new post.
 */
public class AchievementDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private LinearLayout ll_achievements;
    private int screenWidth;
    private OnPublishListener listener;

    public AchievementDialog(Context context, int themeResId, int screenWidth, int screenHeight) {
        super(context, themeResId);
        this.mContext = context;
        this.screenWidth = screenWidth;
        setContentView(R.layout.dialog_achievement);
        ll_achievements = (LinearLayout) findViewById(R.id.ll_achievements);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.btn_release).setOnClickListener(this);
    }

    public void setData(List<AchievementBean> achievements, List<LevelUpBean> levelUps) {
        // Clearing first lets a second call replace the rows instead of adding to them.
        ll_achievements.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (achievements != null) {
            // Each id is passed to UserDB as text, and three lookups on ref_achievement give the
            // detailed title, the plain title and the icon address.
            UserDB userDB = new UserDB(mContext, "ref_achievement");
            for (AchievementBean achievement : achievements) {
                String id = String.valueOf(achievement.getAchievementId());
                String title = userDB.find("title_detail", "id", id);
                // A stored "null" title_detail falls back to the plain title.
                if (title == null || title.equals("null")) {
                    title = userDB.find("title", "id", id);
                }
                View row = inflater.inflate(R.layout.item_achievement_dialog, ll_achievements, false);
                ((SimpleDraweeView) row.findViewById(R.id.sdv_icon)).setImageURI(userDB.find("icon_url", "id", id));
                ((TextView) row.findViewById(R.id.tv_title)).setText(title);
                ll_achievements.addView(row);
            }
        }
        if (levelUps != null) {
            for (LevelUpBean levelUp : levelUps) {
                View row = inflater.inflate(R.layout.item_achievement_dialog, ll_achievements, false);
                ((SimpleDraweeView) row.findViewById(R.id.sdv_icon)).setActualImageResource(R.mipmap.level_img_win_mylevel_big);
                ((TextView) row.findViewById(R.id.tv_title)).setText(mContext.getResources().getString(R.string.activity_enddata_level) + levelUp.getLevel());
                ll_achievements.addView(row);
            }
        }
    }

    public void setOnPublishListener(OnPublishListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_release:
                // Files are written before the listener is told; with no listener they are still
                // written but no one gets the paths.
                List<String> images = saveRows();
                dismiss();
                if (listener != null) {
                    listener.onPublish(images);
                }
                break;
        }
    }

    /**
     * 每一行截图保存为图片
     */
    private List<String> saveRows() {
        List<String> images = new ArrayList<>();
        // mkdirs also creates any missing parent folders of Again/pic.
        File dir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "Again" + File.separator + "pic");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        for (int i = 0; i < ll_achievements.getChildCount(); i++) {
            View row = ll_achievements.getChildAt(i);
            // A row that has not been laid out has width 0, so with a screen width of 1080 it is
            // measured exactly 1080 wide and as tall as its content needs, then laid out at that
            // size.
            int width = row.getWidth() > 0 ? row.getWidth() : screenWidth;
            int height = row.getHeight();
            if (height <= 0) {
                row.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                row.layout(0, 0, width, row.getMeasuredHeight());
                height = row.getMeasuredHeight();
            }
            // A row that still measures 0 either way cannot back a bitmap, so it is skipped and
            // gives no file.
            if (width <= 0 || height <= 0) continue;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            row.draw(new Canvas(bitmap));
            // A random UUID name keeps repeated publishes from overwriting earlier pictures.
            File file = new File(dir, UUID.randomUUID() + ".jpg");
            try {
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                // The path is added only after the write finished, so the list can be shorter than
                // the row count.
                images.add(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Each bitmap is freed before the next row, so only one full-size bitmap is held at a
            // time.
            bitmap.recycle();
        }
        return images;
    }

    public interface OnPublishListener {
        void onPublish(List<String> images);
    }
}
