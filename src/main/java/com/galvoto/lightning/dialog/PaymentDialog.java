/*
 * Builder passes only the price to the private constructor, which formats it, selects type 0 and
 * anchors the sheet. payType is the one piece of changing state: each channel row's tap sets it
 * through selectType, and Pay dismisses then reports its current value with the price. The close
 * button reports nothing.
 */
package com.galvoto.lightning.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.lightning.R;

import java.text.DecimalFormat;

/**
 * Bottom payment sheet of the recharge screen: it shows the price and two payment channels (type 0
 * the default channel, type 1 the other one). Pay hands the chosen type and the amount to the
 * listener; the payment itself is the caller's.
 */
public class PaymentDialog extends Dialog implements View.OnClickListener {

    private TextView tv_price;
    private ImageView iv_pay_default;
    private ImageView iv_pay_other;
    private double price;
    /**
     * Holds 0 or 1; selectType keeps it in step with which icon shows as selected.
     */
    private int payType = 0;
    private OnPayListener onPayListener;

    private PaymentDialog(Activity activity, double price) {
        super(activity, R.style.ActionSheetDialogStyle);
        this.price = price;
        setContentView(R.layout.dialog_payment);
        tv_price = (TextView) findViewById(R.id.tv_price);
        iv_pay_default = (ImageView) findViewById(R.id.iv_pay_default);
        iv_pay_other = (ImageView) findViewById(R.id.iv_pay_other);
        findViewById(R.id.ll_pay_default).setOnClickListener(this);
        findViewById(R.id.ll_pay_other).setOnClickListener(this);
        findViewById(R.id.tv_pay).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        // Always two decimals: 12.5 shows as 12.50 and 3 as 3.00, and a Builder with no setPrice
        // gives 0.00.
        tv_price.setText(new DecimalFormat("0.00").format(price));
        selectType(0);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    /**
     * Setting both icons every time keeps exactly one selected for types 0 and 1.
     */
    private void selectType(int type) {
        payType = type;
        iv_pay_default.setSelected(type == 0);
        iv_pay_other.setSelected(type == 1);
    }

    public void setOnPayListener(OnPayListener onPayListener) {
        this.onPayListener = onPayListener;
    }

    /**
     * open only calls show; a listener set later than a Pay tap would miss that payment choice.
     */
    public void open() {
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pay_default:
                selectType(0);
                break;
            case R.id.ll_pay_other:
                selectType(1);
                break;
            case R.id.tv_pay:
                dismiss();
                if (onPayListener != null) {
                    // The amount reported is the price given at build time, not the formatted
                    // text.
                    onPayListener.onPay(payType, price);
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    public interface OnPayListener {
        void onPay(int type, double amount);
    }

    public static class Builder {
        /**
         * Stays 0.0 unless setPrice is called.
         */
        private double price;

        public Builder setPrice(double price) {
            this.price = price;
            return this;
        }

        public PaymentDialog build(Activity activity) {
            return new PaymentDialog(activity, price);
        }
    }
}
