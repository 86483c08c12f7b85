/*
 * Offers two map choices, plane and satellite, whose labels are set by initData, and reports the
 * tapped one to an OnMapClickListener. The plane row reports tag 0 and the satellite row reports
 * tag 1, each with its current label text. Cancel and rl_screen both close the dialog without a
 * callback, while a map choice leaves closing to the listener.
 */
package com.galvoto.lightning.dialog;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;

public class ChooseMapDialog extends Dialog implements View.OnClickListener {

    private TextView tv_map_plane_info, tv_map_satellite_info, tv_cancel;
    private RelativeLayout rl_screen;
    private OnMapClickListener listener;

    public ChooseMapDialog(@NonNull Context context) {
        super(context);
    }

    public ChooseMapDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_choose_map);
        initView();
    }

    private void initView() {
        tv_map_plane_info = (TextView) findViewById(R.id.tv_map_plane_info);
        tv_map_satellite_info = (TextView) findViewById(R.id.tv_map_satellite_info);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        rl_screen = (RelativeLayout) findViewById(R.id.rl_screen);
        tv_map_plane_info.setOnClickListener(this);
        tv_map_satellite_info.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        rl_screen.setOnClickListener(this);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.listener = listener;
    }

    public void initData(String mapPlane, String mapSatellite) {
        tv_map_plane_info.setText(mapPlane);
        tv_map_satellite_info.setText(mapSatellite);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_map_plane_info:
                // listener is used without a null check, so setOnMapClickListener must be called
                // before a map row is tapped.
                listener.onClickListener(tv_map_plane_info.getText().toString(), 0);
                break;
            case R.id.tv_map_satellite_info:
                listener.onClickListener(tv_map_satellite_info.getText().toString(), 1);
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            // Tapping rl_screen dismisses the dialog in the same way as cancel.
            case R.id.rl_screen:
                dismiss();
                break;
        }
    }

    public interface OnMapClickListener {
        void onClickListener(String s, int tag);
    }

}
