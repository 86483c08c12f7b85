/*
 * Fills the energy layout with the cost and the user's energy, picks the confirm text by comparing
 * them, and shows the popup centred over the parent's window once built. Both buttons only forward
 * to the listener and neither dismisses, so the popup stays up until the screen acts.
 */
package com.galvoto.lightning.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvoto.lightning.R;

/**
 * Confirmation that joining a training costs energy: it shows the cost and the user's energy, and
 * the confirm button reads "recharge" when the energy does not cover the cost. Closing it asks the
 * screen (onCloseClick); the screen closes it with close().
 */
public class EnergyPopup extends PopupWindow {

    private EnergyPopupListener listener;

    public EnergyPopup(Context context, View parent, int userEnergy, long energyBar) {
        // Both dimensions are MATCH_PARENT, so the popup spans the whole window rather than
        // wrapping its content.
        super(LayoutInflater.from(context).inflate(R.layout.popup_energy, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tv_energy_cost)).setText(String.valueOf(energyBar));
        ((TextView) view.findViewById(R.id.tv_energy_own)).setText(String.valueOf(userEnergy));
        TextView confirm = (TextView) view.findViewById(R.id.tv_energy_confirm);
        // The comparison is strict. Energy 5 with cost 5 reads join; energy 4 with cost 5 reads
        // recharge. Either way the button calls the same onConfirm, so the listener must check the
        // energy again to know which case it got.
        confirm.setText(context.getResources().getString(userEnergy < energyBar ? R.string.tv_energy_recharge : R.string.tv_energy_join));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setListener are ignored.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        view.findViewById(R.id.iv_energy_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void setListener(EnergyPopupListener listener) {
        this.listener = listener;
    }

    /**
     * Dismisses only while showing, so the screen can call it from either callback without
     * tracking whether the popup is still up.
     */
    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }

    public interface EnergyPopupListener {
        /**
         * Comes from the close icon. The confirm button, whatever its text, calls onConfirm.
         */
        void onCloseClick();

        void onConfirm();
    }
}
