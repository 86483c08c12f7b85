/*
 * Builds one list row for an offline map city or province, showing its name, size and download
 * state, and turns a tap on the row into a download, pause or delete call on the shared
 * OfflineMapManager. setOffLineCity stores the city and its size, then notifyViewDisplay posts the
 * status on EventBus, writes it back into the city object and sends it to handler, whose switch
 * picks a display method for the OfflineMapStatus value. click reads the stored city's state and
 * chooses the action. Until setOffLineCity has received a non-null city, the row shows no city
 * data and click returns at once.
 */
package com.galvoto.lightning.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.MessageEvent;
import com.galvoto.lightning.utils.DecimalFormatLanguageUtils;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class OfflineChild implements View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = "OfflineChild";
    private OfflineMapCity mMapCity;
    private View mOffLineChildView;
    private TextView mOffLineCityName;
    private TextView mOffLineCitySize;
    private ImageView mDownloadImage;
    private TextView mDownloadProgress;
    private boolean mIsDownloading = false;
    private Context mContext;
    private RelativeLayout rl_bg;
    /**
     * When true, startDownload asks the manager to download by province name instead of city name,
     * passing the same getCity() value either way.
     */
    private boolean isProvince = false;
    private OfflineMapManager amapManager;
    Dialog dialog;
    /**
     * City size in MB, cut to two decimals by setOffLineCity; the loading and pause displays
     * multiply it by the percentage to show how many MB are downloaded.
     */
    private double size;
    public boolean isProvince() {
        return isProvince;
    }

    public void setProvince(boolean province) {
        isProvince = province;
    }

    /**
     * flag picks the row background: 1 gives grey, any other value white. The view is inflated
     * here, so getOffLineChildView can be used right after construction.
     */
    public OfflineChild(Context context, OfflineMapManager amapManager,int flag) {
        mContext = context;
        initView(flag);
        this.amapManager = amapManager;
    }

    public String getCityName() {
        if (mMapCity != null) {
            return mMapCity.getCity();
        }
        return null;
    }


    public View getOffLineChildView() {
        return mOffLineChildView;
    }

    private void initView(int flag) {
        mOffLineChildView = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.offlinemap_child, null);
        rl_bg=(RelativeLayout)mOffLineChildView.findViewById(R.id.rl_bg);
        if(flag==1){
            rl_bg.setBackgroundColor(Color.parseColor("#eeeeee"));
        }else{
            rl_bg.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        mOffLineCityName = (TextView) mOffLineChildView.findViewById(R.id.name);
        mOffLineCitySize = (TextView) mOffLineChildView
                .findViewById(R.id.name_size);

        mDownloadImage = (ImageView) mOffLineChildView
                .findViewById(R.id.download_status_image);
        mDownloadProgress = (TextView) mOffLineChildView
                .findViewById(R.id.download_progress_status);
        // Both listeners are this object: a tap goes to click, a long press to onLongClick.
        mOffLineChildView.setOnClickListener(this);
        mOffLineChildView.setOnLongClickListener(this);
    }

    /**
     * 将OfflineMapCity 数据显示处理的UI上
     *
     * @param mapCity
     */
    public void setOffLineCity(OfflineMapCity mapCity) {
        Log.i(TAG, "setOffLineCity: ");
        // A null city is ignored, leaving the previous city and display in place.
        if (mapCity != null) {
            this.mMapCity = mapCity;
            mOffLineCityName.setText(mapCity.getCity());
            // Bytes become MB, and the int cast truncates rather than rounds to two decimals:
            // 1,000,000 bytes is 0.9536 MB, times 100 is 95.36, cast to 95, divided back to 0.95.
            size = (int) ((double) mapCity.getSize() / 1024 / 1024 * 100 ) / 100.0;
            mOffLineCitySize.setText(String.valueOf(size) + "MB");
            // Re-applies the city's own state and percentage so the row matches the manager's
            // data.
            notifyViewDisplay(mMapCity.getState(),
                    mMapCity.getcompleteCode(), mIsDownloading);
        }
    }

    /**
     * 刷新UI
     */
    private void notifyViewDisplay(int status, int completeCode,
                                   boolean isDownloading) {
        // The event carries the raw status and percentage and is posted before the city object is
        // updated.
        EventBus.getDefault().post(new MessageEvent(status, completeCode));
        Log.i(TAG, "notifyViewDisplay: ");
        if(mMapCity!=null){
            // Writing the values back keeps click, which reads the state from mMapCity, in step
            // with what is displayed.
            mMapCity.setState(status);
            mMapCity.setCompleteCode(completeCode);
        }

        // Display changes go through the handler, so the views are touched only on the handler's
        // looper thread.
        Message message = new Message();
        message.what = status;
        message.obj = completeCode;
        handler.sendMessage(message);
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs OfflineChild, and that thread needs a Looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i(TAG, "接收到的msg.what = " + msg.what);
            // obj holds the boxed percentage set in notifyViewDisplay and is unboxed here.
            int completeCode = (int) msg.obj;
            switch (msg.what) {
                case OfflineMapStatus.SUCCESS:
                    displaySuccessStatus();
                    break;
                case OfflineMapStatus.LOADING:
                    displyaLoadingStatus(completeCode);
                    break;
                case OfflineMapStatus.UNZIP:
                    displayUnZIPStatus(completeCode);
                    break;
                // Waiting reuses the loading display, so a queued city shows its percentage with
                // the pause icon.
                case OfflineMapStatus.WAITING:
                    displyaLoadingStatus(completeCode);
                    break;
                case OfflineMapStatus.PAUSE:
                    displayPauseStatus(completeCode);
                    break;
                // All error kinds share one display: the start icon and red error text.
                case OfflineMapStatus.ERROR:
                case OfflineMapStatus.EXCEPTION_NETWORK_LOADING:
                case OfflineMapStatus.EXCEPTION_AMAP:
                case OfflineMapStatus.EXCEPTION_SDCARD:
                    displayExceptionStatus();
                    break;
                case OfflineMapStatus.NEW_VERSION:
                    displayHasNewVersion();
                    break;
                case OfflineMapStatus.CHECKUPDATES:
                    displayDefault();
                    break;
                // Unlisted status values leave the row unchanged.
                default:
                    break;
            }
        }
    };

    /**
     * 默认状态
     */
    private void displayDefault() {
        Log.i(TAG, "displayDefault: ");
        mDownloadProgress.setVisibility(View.GONE);
        //下载按钮
        mDownloadImage.setVisibility(View.VISIBLE);
        mDownloadImage.setImageResource(R.mipmap.icon_offlinemap_download);
        mOffLineCitySize.setTextColor(Color.parseColor("#b3b3b3"));
    }

    /**
     * 有更新
     */
    private void displayHasNewVersion() {
        Log.i(TAG, "displayHasNewVersion: ");
        mDownloadProgress.setVisibility(View.VISIBLE);
        mDownloadProgress.setText("更新");
        mDownloadProgress.setTextColor(Color.parseColor("#12bcb5"));
        mDownloadImage.setVisibility(View.VISIBLE);
        mDownloadImage.setImageResource(R.mipmap.icon_offlinemap_download);
        mOffLineCitySize.setTextColor(Color.parseColor("#b3b3b3"));
    }

    /**
     * 下载中
     */
    private void displyaLoadingStatus(int completeCode) {
        Log.i(TAG, "displyaLoadingStatus: 下载中 同时更新 当前城市");
        if (mMapCity != null) {
            mDownloadProgress.setVisibility(View.VISIBLE);
            //下载按钮
            mDownloadImage.setVisibility(View.VISIBLE);
            mDownloadImage.setImageResource(R.mipmap.icon_offlinemap_pause);
            mDownloadProgress.setTextColor(Color.parseColor("#12bcb5"));
            mOffLineCitySize.setTextColor(Color.parseColor("#12bcb5"));
            DecimalFormat df=DecimalFormatLanguageUtils.setLanguageFormat("######0.00");
            // completeCode is a percentage of size: 40 percent of 5.0 MB gives 2.00 MB, shown as
            // "2.00MB/" in front of the size label.
            double temp = completeCode * size / 100;
            mDownloadProgress.setText(df.format(temp) + "MB/");
        }

    }

    /**
     * 已安装 0K
     */
    private void displaySuccessStatus() {
        Log.i(TAG, "displaySuccessStatus: ");
        // Installed maps hide the progress text and show the delete icon; a tap then opens the
        // delete dialog.
        mDownloadProgress.setVisibility(View.GONE);
        //下载按钮
        mDownloadImage.setImageResource(R.mipmap.icon_offlinemap_del);
        mDownloadImage.setVisibility(View.VISIBLE);
        mDownloadProgress.setTextColor(mContext.getResources().getColor(R.color.gary));
        mOffLineCitySize.setTextColor(Color.parseColor("#b3b3b3"));
    }

    /**
     * 解压中
     */
    private void displayUnZIPStatus(int completeCode) {
        Log.i(TAG, "displayUnZIPStatus: ");
        // Unzip looks the same as installed, and click treats both states alike.
        mDownloadProgress.setVisibility(View.GONE);
        //下载按钮
        mDownloadImage.setVisibility(View.VISIBLE);
        mDownloadImage.setImageResource(R.mipmap.icon_offlinemap_del);
        mOffLineCitySize.setTextColor(Color.parseColor("#b3b3b3"));
    }

    /**
     * 暂停状态
     */
    private void displayPauseStatus(int completeCode) {
        Log.i(TAG, "displayPauseStatus: ");
        if (mMapCity != null) {
            // The percentage stored in the city replaces the passed one whenever a city is set.
            completeCode=mMapCity.getcompleteCode();
        }
        mDownloadProgress.setVisibility(View.VISIBLE);
        mDownloadImage.setVisibility(View.VISIBLE);
        mDownloadImage.setImageResource(R.mipmap.icon_offlinemap_start);
        mDownloadProgress.setTextColor(Color.RED);
        DecimalFormat df=DecimalFormatLanguageUtils.setLanguageFormat("######0.00");
        double temp = completeCode * size / 100;
        mDownloadProgress.setText(df.format(temp) + "MB/");
        mOffLineCitySize.setTextColor(Color.RED);
    }

    /**
     * 重试中
     *
     * @param completeCode
     */
    private void displayWaitingStatus(int completeCode) {
        Log.i(TAG, "displayWaitingStatus: ");
        mDownloadProgress.setVisibility(View.VISIBLE);
        mDownloadImage.setVisibility(View.VISIBLE);
        mDownloadImage.setImageResource(R.mipmap.icon_offlinemap_start);
        mOffLineCitySize.setTextColor(Color.parseColor("#12bcb5"));
        mDownloadProgress.setTextColor(Color.parseColor("#12bcb5"));
    }

    /**
     * 显示异常情况
     */
    private void displayExceptionStatus() {
        Log.i(TAG, "displayExceptionStatus: ");
        mDownloadProgress.setVisibility(View.VISIBLE);
        //下载按钮
        mDownloadImage.setVisibility(View.VISIBLE);
        mDownloadImage.setImageResource(R.mipmap.icon_offlinemap_start);
        mDownloadProgress.setTextColor(Color.RED);
        mDownloadProgress.setText("下载出现异常");
    }

    /**
     * 下载城市地图
     */
    private synchronized boolean startDownload() {
        Log.i(TAG, "startDownload: ");
        boolean isSuccess = true;
        try {
            if (isProvince) {
                amapManager.downloadByProvinceName(mMapCity.getCity());
            } else {
                amapManager.downloadByCityName(mMapCity.getCity());
            }
        } catch (AMapException e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 暂停地图下载
     */
    private synchronized void pauseDownload() {
        Log.i(TAG, "pauseDownload: ");
        // Neither call names a city; both act on the manager as a whole.
        amapManager.pause();
        amapManager.restart();
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public void onClick(View v) {
        click();

    }

    /**
     * Public so that callers can trigger the same action as a tap on the row.
     */
    public void click(){
        if (null == mMapCity) {
            return;
        }
        int status = mMapCity.getState();
        int completeCode = mMapCity.getcompleteCode();
        // ERROR, PAUSE and any unlisted state start the download; LOADING pauses; SUCCESS and
        // UNZIP ask before deleting.
        switch (status) {
            case OfflineMapStatus.ERROR:
                if (startDownload()) {
                    displayWaitingStatus(completeCode);
                } else {
                    displayExceptionStatus();
                }
                break;
            case OfflineMapStatus.LOADING:
                //下载中暂停 调用
                pauseDownload();
                break;
            case OfflineMapStatus.PAUSE:
                if (startDownload()) {
                    displayWaitingStatus(completeCode);
                } else {
                    displayExceptionStatus();
                }
                break;
            case OfflineMapStatus.SUCCESS:
            case OfflineMapStatus.UNZIP:
                deleteLoadMap();
                break;
            default:
                if (startDownload()) {
                    displayWaitingStatus(completeCode);
                } else {
                    displayExceptionStatus();
                }
                break;
        }
        // Logs the city and its state after the chosen action.
        Log.e("zxy-child", mMapCity.getCity() + " " + mMapCity.getState());
    }

    private void deleteLoadMap(){
        Log.d("amap-longclick", mMapCity.getCity() + " : " + mMapCity.getState());
        // SUCCESS, and any state other than CHECKUPDATES, opens the dialog; CHECKUPDATES does
        // nothing.
        if (mMapCity.getState() == OfflineMapStatus.SUCCESS) {
            showDeleteUpdateDialog(mMapCity.getCity());
        } else if (mMapCity.getState() == OfflineMapStatus.CHECKUPDATES) {
        } else {
            showDeleteUpdateDialog(mMapCity.getCity());
        }
    }

    public void showDeleteUpdateDialog(final String mapName) { // 删除提醒对话框
        // Each call builds a new dialog and stores it in the field that the button listeners
        // dismiss.
        dialog = new Dialog(mContext, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_delete_map);
        TextView title = (TextView) dialog.findViewById(R.id.tv_title_dialog);
        title.setText(mContext.getResources().getString(R.string.delete_map));
        // 取消按钮
        Button item_new_signature = (Button) dialog.findViewById(R.id.btn_cancel_dialog);
        item_new_signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button item_zx_signature = (Button) dialog.findViewById(R.id.btn_sure_dialog);
        item_zx_signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the name captured when the dialog was built, which click supplies
                // from mMapCity.
                amapManager.remove(mapName);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
