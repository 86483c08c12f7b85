/*
 * Shows achievement medals as banner cards and builds a shareable image from a chosen card. On
 * share, the card's inner layout is drawn into a bitmap, the user's avatar starts loading from the
 * local profile store, and a share popup opens. Picking a share type lays out a separate share
 * page holding the avatar, nickname, padded id, earn time, card snapshot and description, draws it
 * at screen size and hands the bitmap to ThirdApi. Closing the popup recycles the bitmaps. The
 * snapshot, avatar and profile store are fields shared between these steps, so getShareImage
 * relies on showPopwindow having run first.
 */
package com.galvoto.lightning.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.api.ShareType;
import com.galvoto.lightning.api.ThirdApi;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.JsonObjectRequestWithSession;
import com.galvoto.lightning.model.AchievementMedalBean;
import com.galvoto.lightning.popupwindow.SharePopupWindow;
import com.galvoto.lightning.utils.FrescoLoadUtil;
import com.galvoto.lightning.utils.UIUtil;

import java.text.DecimalFormat;
import java.util.List;

public class MedalBannerRvAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<MedalBannerRvAdapter.ViewHolder> {
    private List<AchievementMedalBean> list;
    /**
     * Width in pixels of the card snapshot made by takeScreenShot; the share page is sized from
     * the screen instead.
     */
    private final int width;
    /**
     * Bitmaps shared by the share steps: sreenBirmap is the card snapshot, bitmapHeadIcon the
     * loaded avatar; both are recycled when the popup closes.
     */
    private Bitmap sreenBirmap,bitmapHeadIcon;
    private Activity context;
    /**
     * Created anew in takeScreenShot and read again in getShareImage for the nickname and display
     * id.
     */
    private UserDB userDBProfile;
    public MedalBannerRvAdapter(Activity context, List<AchievementMedalBean> list, int width) {
        this.list = list;
        this.width = width;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.medal_banner_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        //设置图片url
        holder.iv_image.setImageURI(list.get(position).getIcon_url());
        //设置描述
        holder.tv_description.setText(list.get(position).getDescription_ext());
        //设置勋章名字
        holder.tv_title.setText(list.get(position).getTitle());
        // Every card field is set on each bind, so a recycled holder shows nothing from its
        // previous bean.
        holder.tv_getDate.setText(list.get(position).getNowDate());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 点击分享
     *
     * @param rv_banner
     * @param iv_share
     */
    public void onShareClickListener(RecyclerView rv_banner, ImageView iv_share, int position) {
        // This captures the attached item view at the given position. The item root must be a
        // RelativeLayout whose first child is a LinearLayout, or the casts fail. The position also
        // picks the bean whose texts are shared.
        RelativeLayout layout = (RelativeLayout) rv_banner.getLayoutManager().findViewByPosition(position);
        LinearLayout ll_rv = (LinearLayout) layout.getChildAt(0);
        showPopwindow(ll_rv, iv_share, list.get(position));
    }

    /**
     * 创建弹出的popwindow  选择分享方式
     *
     * @param ll_image
     */
    private void showPopwindow(final LinearLayout ll_image, ImageView iv_share, final AchievementMedalBean achievementMedalBean) {
        // The snapshot is taken before the popup appears, while the card is still laid out on
        // screen.
        sreenBirmap = takeScreenShot(ll_image, achievementMedalBean);
        SharePopupWindow sharePopupWindow = new SharePopupWindow(context, iv_share);
        sharePopupWindow.setOnSharePopupWindowListener(new SharePopupWindow.OnSharePopupWindowListener() {
            @Override
            public void onClickShareListener(ShareType enType) {
                getShareImage(enType, achievementMedalBean);
            }

            @Override
            public void onWindowDismissListener() {
                // Recycling frees the pixel memory when the popup closes; bitmapHeadIcon is also
                // set to null so a later share does not draw a recycled avatar.
                if(sreenBirmap!=null){
                    sreenBirmap.recycle();
                }
                if (bitmapHeadIcon!=null){
                    bitmapHeadIcon.recycle();
                    bitmapHeadIcon = null;
                }
            }
        });
    }

    /**
     * 获取当前控件所在的位图
     *
     * @param ll_image
     * @return
     */
    private Bitmap takeScreenShot(LinearLayout ll_image, AchievementMedalBean achievementMedalBean) {
        //获取头像

        userDBProfile = new UserDB(context,"Profile");
        // The avatar arrives asynchronously. bitmapHeadIcon may still be null
        // when getShareImage() runs.
        initHeadIcon();

        // The card is drawn at the adapter's width and its current measured height into an RGB_565
        // bitmap, which stores no alpha channel.
        int height = ll_image.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        ll_image.draw(canvas);
        return bitmap;
    }


    private void initHeadIcon() {
        // The avatar URL is the profile's PhotoUrl with the suffix from setImageSizeUrl(100, 100)
        // appended; on failure or cancel the field is left as it was.
        FrescoLoadUtil.getInstance().loadImageBitmap(userDBProfile.find("PhotoUrl")+JsonObjectRequestWithSession.setImageSizeUrl(100, 100), new FrescoLoadUtil.FrescoBitmapCallback<Bitmap>() {
            @Override
            public void onSuccess(Uri uri, Bitmap result) {
                bitmapHeadIcon = result;
            }

            @Override
            public void onFailure(Uri uri, Throwable throwable) {
            }

            @Override
            public void onCancel(Uri uri) {
            }
        });
    }

    private void getShareImage(ShareType type, AchievementMedalBean achievementMedalBean) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // These locals shadow the width field: here width and height are the screen size, which
        // sizes the share page.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        try {
            View ll_layout = context.getLayoutInflater().inflate(R.layout.view_share_medal, null);
            //头像
            ImageView civ_head_image_share = (ImageView) ll_layout.findViewById(R.id.civ_head_image_share);
            civ_head_image_share.setImageBitmap(bitmapHeadIcon);
            //昵称
            TextView tv_nickname_share = (TextView) ll_layout.findViewById(R.id.tv_nickname_share);
            // Profile values come from the UserDB created in takeScreenShot.
            String strNickName = userDBProfile.find("NickName").toString();
            tv_nickname_share.setText(strNickName);
            //Id
            TextView tv_id_share = (TextView) ll_layout.findViewById(R.id.tv_id_share);
            // The display id is parsed as an integer and zero-padded to six digits, so 42 becomes
            // "AgainID:000042"; a non-numeric id throws and ends in the catch below.
            DecimalFormat df = new DecimalFormat("000000");
            String strAgainId = df.format(Integer.parseInt(userDBProfile.find("DisplayId")));
            tv_id_share.setText("AgainID:" + strAgainId);

            //获得时间
            TextView tv_getDate = (TextView) ll_layout.findViewById(R.id.tv_getDate);
            tv_getDate.setText(achievementMedalBean.getNowDate());
            //分享的截屏
            ImageView iv_medal_share = (ImageView) ll_layout.findViewById(R.id.iv_medal_share);
            iv_medal_share.setImageBitmap(sreenBirmap);
            //分享的描述
            TextView tv_description = (TextView) ll_layout.findViewById(R.id.tv_description);
            tv_description.setText(achievementMedalBean.getDescription_ext());
            //获得View的高度或者宽度前必须先调用measure方法计算其高度或者宽度
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            tv_description.measure(w, h);
            tv_description.layout(0, 0, ll_layout.getMeasuredWidth(), tv_description.getMeasuredHeight());
            //最后一行的高度
            LinearLayout ll_date = (LinearLayout)ll_layout.findViewById(R.id.ll_date);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            //有导航栏时生成的图片加高
            int totalHeight = height;
            // When a navigation bar is present, the bitmap is made 50 dp taller than the screen
            // height.
            if(UIUtil.isNavigationBar(context)){
                 totalHeight = height + UIUtil.dip2px(context, 50);
            }
            layoutParams1.width = width;
            ll_date.setLayoutParams(layoutParams1);
            LinearLayout ll_top = (LinearLayout)ll_layout.findViewById(R.id.ll_top);
            LinearLayout ll_share_message = (LinearLayout)ll_layout.findViewById(R.id.ll_share_message);
            ll_top.measure(w, h);
            ll_share_message.measure(w, h);
            int top = ll_top.getMeasuredHeight();
            int size = ll_share_message.getMeasuredHeight();
            //设置空白高度
            View view_title = ll_layout.findViewById(R.id.view_title);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_title.getLayoutParams();
            layoutParams.weight = width;
            // The spacer takes the screen height the top block and message block leave over, so
            // the page fills the screen; a 1920 px screen with 300 px on top and 900 px of message
            // leaves 720 px of blank space.
            layoutParams.height = height - top - size;
            ll_layout.measure(w, totalHeight);
            //调用layout方法参数为view的left,top,right,bottom
            ll_layout.layout(0, 0, ll_layout.getMeasuredWidth(), totalHeight);
            //生成位图
            int w1 = ll_layout.getMeasuredWidth();
            int h1 = totalHeight;
            // The page is drawn into a new RGB_565 bitmap of its measured width and totalHeight,
            // then passed with the chosen share type to ThirdApi.
            Bitmap bitmap1 = Bitmap.createBitmap(w1, h1, Bitmap.Config.RGB_565);
            //生产画布
            Canvas canvas1 = new Canvas(bitmap1);
            ll_layout.draw(canvas1);
            ThirdApi.getInstant().shareImage(context, bitmap1, type, 1);
        }catch (Exception e){
            // Any exception while building or sharing the page lands here and only shows the
            // screenshots_failed toast.
            Toast.makeText(context, context.getResources().getString(R.string.screenshots_failed), Toast.LENGTH_SHORT).show();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_image;
        private SimpleDraweeView iv_image;
        private TextView tv_title,tv_description,tv_getDate;
        /**
         * Looks up the card's views once per holder; onBindViewHolder then only sets their
         * content.
         */
        public ViewHolder(View itemView) {
            super(itemView);
         ll_image = (LinearLayout) itemView.findViewById(R.id.ll_image);
         iv_image = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
         tv_title = (TextView)itemView.findViewById(R.id.tv_title);
         tv_description = (TextView)itemView.findViewById(R.id.tv_description);
            tv_getDate = (TextView)itemView.findViewById(R.id.tv_getDate);
        }
    }

}
