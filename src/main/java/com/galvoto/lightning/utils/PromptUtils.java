/*
 * Shows a tip dialog when MIUIUtils.getRomType() returns the MIUI, EMUI or OPPO constant and the
 * "isShowDialog" string in the "TipSettings" preferences is "0". initDialog builds the dialog with
 * a title chosen per ROM type. A checkbox row flips that stored string between "0" and "1", so
 * later showDialog calls stop showing the dialog. The confirm button calls the open* method for
 * the type, which starts a fixed activity of another package by explicit component and swallows
 * any exception.
 */
package com.galvoto.lightning.utils;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.miuiutils.MIUIUtils;

public class PromptUtils {

    public static void showDialog(final Context context) {
        if (MIUIUtils.ROM_TYPE.MIUI == MIUIUtils.getRomType()) {
            // "0", which is also the default when the key is absent, means the dialog should
            // appear; any other stored value suppresses it.
            SharedPreferences sp = context.getSharedPreferences("TipSettings", Context.MODE_PRIVATE);
            if (sp.getString("isShowDialog", "0").equals("0")) {
                initDialog(sp, context, R.string.activity_background_running, MIUIUtils.ROM_TYPE.MIUI);
            }
        }
        if (MIUIUtils.ROM_TYPE.EMUI == MIUIUtils.getRomType()) {
            SharedPreferences sp = context.getSharedPreferences("TipSettings", Context.MODE_PRIVATE);
            if (sp.getString("isShowDialog", "0").equals("0")) {
                initDialog(sp, context, R.string.activity_huawei_background_running, MIUIUtils.ROM_TYPE.EMUI);
            }
        }

        if (MIUIUtils.ROM_TYPE.OPPO == MIUIUtils.getRomType()) {
            SharedPreferences sp = context.getSharedPreferences("TipSettings", Context.MODE_PRIVATE);
            if (sp.getString("isShowDialog", "0").equals("0")) {
                initDialog(sp, context, R.string.activity_oppo_background_running, MIUIUtils.ROM_TYPE.OPPO);
            }
        }

    }

    /**
     * string is a string resource id used as the title, and type decides which activity the
     * confirm button starts; sp is the same preferences file that showDialog read.
     */
    private static void initDialog(SharedPreferences sp, final Context context, int string, final MIUIUtils.ROM_TYPE type) {
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_sweepstakes_sules);
        ScrollView scrollView = dialog.findViewById(R.id.sv);
        TextView tv_title = dialog.findViewById(R.id.tv_title);

        tv_title.setText(context.getResources().getText(string));

        final TextView rl_cancel = dialog.findViewById(R.id.rl_cancel);
        // Cancel only dismisses and leaves the stored flag as it is.
        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView rl_sure = dialog.findViewById(R.id.rl_sure);
        rl_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the branch matching type runs; the dialog is then dismissed in every case,
                // even when the launch failed silently.
                if (type == MIUIUtils.ROM_TYPE.MIUI) {
                    openMiui(context);
                }

                if (type == MIUIUtils.ROM_TYPE.EMUI) {
                    openEMUI(context);
                }

                if (type == MIUIUtils.ROM_TYPE.FLYME) {
                    openFLYME(context);
                }
                if (type == MIUIUtils.ROM_TYPE.OPPO) {
                    openOPPO(context);
                }
                if (type == MIUIUtils.ROM_TYPE.VIVO) {
                    openVIVO(context);
                }


                dialog.dismiss();
            }
        });

        LinearLayout layout = dialog.findViewById(R.id.ll_check_dialog);
        final ImageView iv_check = dialog.findViewById(R.id.iv_check_dialog);
        // The icon shows the stored flag when the dialog opens: bt_box_register for "0", and
        // bt_choose_register for anything else.
        if (sp.getString("isShowDialog", "0").equals("0")) {
            iv_check.setImageResource(R.mipmap.bt_box_register);
        } else {
            iv_check.setImageResource(R.mipmap.bt_choose_register);
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap re-reads the preference instead of keeping a local flag, so the icon
                // and the stored value stay in step; commit writes the change synchronously.
                if (sp.getString("isShowDialog", "0").equals("0")) {
                    iv_check.setImageResource(R.mipmap.bt_choose_register);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("isShowDialog", "1");
                    editor.commit();
                } else {
                    iv_check.setImageResource(R.mipmap.bt_box_register);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("isShowDialog", "0");
                    editor.commit();
                }
            }
        });
        dialog.show();
    }


    /**
     * Passes this app's package name and a label as extras to the target activity. Any exception
     * from startActivity, such as a missing component, is swallowed, so nothing happens.
     */
    public static void openMiui(Context context) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"));
            intent.putExtra("package_name", "com.galvoto.lightning");
            intent.putExtra("package_label", "Again");
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Same pattern as openMiui, but with no extras.
     */
    private static void openEMUI(Context context) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            context.startActivity(intent);
        } catch (Exception e){

        }
    }

    private static void openFLYME(Context context) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.meizu.safe", "com.meizu.safe.powerui.PowerAppPermissionActivity"));
            context.startActivity(intent);
        } catch (Exception e){

        }
    }

    private static void openOPPO(Context context) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity"));
            context.startActivity(intent);
        } catch (Exception e){

        }
    }

    private static void openVIVO(Context context) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));
            context.startActivity(intent);
        } catch (Exception e){

        }
    }
}
